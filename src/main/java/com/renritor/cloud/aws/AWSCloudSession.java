/*
 * Holds one opened AWS session as a host session: the cloud it belongs to, the credentials it was
 * opened with and its zones. All three are set once in the constructor and read through the
 * generated getters.
 */
package com.renritor.cloud.aws;

import com.renritor.net.auth.aws.AuthModelAWSCredentials;
import lombok.Getter;
import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;

/**
 * An open session to an AWS cloud: its credentials and the zones it works in.
 */
@Getter
public class AWSCloudSession implements SMSession {

    @NotNull
    private final AWSCloud cloud;
    @NotNull
    private final AuthModelAWSCredentials credentials;
    /**
     * Kept as passed, without a copy, so the zones stay in the order the caller built them.
     */
    @NotNull
    private final AWSCloudZone[] zones;

    public AWSCloudSession(
        @NotNull SMSessionContext context,
        @NotNull SMSession mainSession,
        @NotNull AWSCloud cloud,
        @Nullable String arn,
        @NotNull AuthModelAWSCredentials credentials,
        @NotNull AWSCloudZone[] zones
    ) {
        this.cloud = cloud;
        this.credentials = credentials;
        this.zones = zones;
    }

}// class AWSCloudSession
