package com.renritor.cloud.aws;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.jkiss.code.NotNull;
import software.amazon.awssdk.regions.Region;

/**
 * A zone of an AWS cloud: one AWS region.
 */
@Getter
@RequiredArgsConstructor(staticName = "valueOf")
public class AWSCloudZone {

    @NotNull
    private final Region region;

}// class AWSCloudZone
