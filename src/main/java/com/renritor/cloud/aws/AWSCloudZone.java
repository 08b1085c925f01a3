package com.renritor.cloud.aws;

import lombok.Getter;
import org.jkiss.code.NotNull;
import software.amazon.awssdk.regions.Region;

/**
 * A zone of an AWS cloud: one AWS region.
 */
@Getter
public class AWSCloudZone {

    @NotNull
    private final Region region;

    private AWSCloudZone(@NotNull Region region) {
        this.region = region;
    }

    @NotNull
    public static AWSCloudZone valueOf(@NotNull Region region) {
        return new AWSCloudZone(region);
    }

}// class AWSCloudZone
