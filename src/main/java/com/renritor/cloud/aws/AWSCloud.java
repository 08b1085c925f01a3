package com.renritor.cloud.aws;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.jkiss.code.NotNull;

/**
 * An AWS cloud defined by one configuration.
 */
@Getter
@RequiredArgsConstructor
public class AWSCloud {

    @NotNull
    private final AWSCloudConfiguration cloudConfiguration;

}// class AWSCloud
