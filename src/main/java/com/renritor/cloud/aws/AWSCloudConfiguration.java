package com.renritor.cloud.aws;

import com.renritor.net.auth.aws.AuthModelAWSCredentials;
import lombok.Getter;
import lombok.Setter;

/**
 * One AWS cloud configuration: its id, credentials and default region ids.
 * Field names are the keys of its JSON form.
 */
@Getter
@Setter
public class AWSCloudConfiguration {

    private String cloudId;
    private AuthModelAWSCredentials credentials = new AuthModelAWSCredentials();
    private String[] defaultRegions = new String[0];

}// class AWSCloudConfiguration
