package com.renritor.cloud.aws;

import lombok.Getter;
import org.jkiss.code.NotNull;

/**
 * An AWS cloud defined by one configuration.
 */
@Getter
public class AWSCloud {

    @NotNull
    private final AWSCloudConfiguration cloudConfiguration;

    public AWSCloud(@NotNull AWSCloudConfiguration cloudConfiguration) {
        this.cloudConfiguration = cloudConfiguration;
    }

}// class AWSCloud
