package com.renritor.net.auth.aws;

import lombok.Getter;
import lombok.Setter;
import org.jkiss.dbeaver.model.meta.SecureProperty;

/**
 * IAM credentials of an AWS cloud: the access key, secret key and optional session token.
 */
@Getter
@Setter
public class AuthModelAWSCredentials {

    @SecureProperty
    private String awsAccessKey;
    @SecureProperty
    private String awsSecretKey;
    @SecureProperty
    private String awsSessionToken;

}// class AuthModelAWSCredentials
