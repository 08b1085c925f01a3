package com.renritor.cloud.registry;

import java.util.Map;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;

/**
 * Keeps the configurations of one kind of cloud, and turns them to and from property maps.
 */
public interface CPCloudConfigurationProviderCustom<T> {

    @NotNull
    T[] getCloudConfigurations();

    @NotNull
    T createConfiguration();

    Map<String, Object> serializeCloudConfiguration(T configuration);

    T loadCloudConfiguration(DBPExternalConfiguration externalConfiguration);

}// interface CPCloudConfigurationProviderCustom
