/*
 * Builds an AWS cloud session from a cloud's stored configuration. It takes the workspace space
 * session from the auth context and turns each configured default region id into a zone. It then
 * passes these, with the configured credentials, to the session constructor.
 */
package com.renritor.cloud.aws.auth;

import com.renritor.cloud.aws.AWSCloud;
import com.renritor.cloud.aws.AWSCloudConfiguration;
import com.renritor.cloud.aws.AWSCloudSession;
import com.renritor.cloud.aws.AWSCloudZone;
import com.renritor.cloud.registry.CPCloudSessionProvider;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

import software.amazon.awssdk.regions.Region;

/**
 * Opens AWS cloud sessions using the credentials and default regions
 * stored in the cloud configuration.
 */
public class AwsLocalSessionProvider implements CPCloudSessionProvider<AWSCloud> {
    
    @Nullable
    @Override
    public AWSCloudSession openSession(@NotNull DBRProgressMonitor monitor, @NotNull SMSessionContext context, @NotNull AWSCloud cloud) throws DBException {
        
        // The arn argument is always null in sessions opened by this provider.
        String arn = null;
        SMSession mainSession = DBWorkbench.getPlatform().getWorkspace().getAuthContext().getSpaceSession(monitor, DBWorkbench.getPlatform().getWorkspace(), true);

        AWSCloudConfiguration configuration = cloud.getCloudConfiguration();

        List<AWSCloudZone> useZones = new ArrayList<>();
        // Zones keep the order of the configured list, and an empty list gives a session with no
        // zones; Region.of accepts any id string, so "eu-west-1" becomes that region without a
        // lookup.
        for (String regionId : configuration.getDefaultRegions()) {
            useZones.add(AWSCloudZone.valueOf(Region.of(regionId)));
        }

        return new AWSCloudSession(
            context, mainSession, cloud,
            arn,
            configuration.getCredentials(),
            useZones.toArray(new AWSCloudZone[0])
        );
    }

}// class AwsLocalSessionProvider
