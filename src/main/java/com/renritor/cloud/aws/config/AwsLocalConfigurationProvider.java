/*
 * Keeps the list of AWS cloud configurations in a JSON array file under the workspace metadata
 * folder. The list is cached in a field: it is read lazily on first access, then replaced or
 * appended to and written back. When the platform uses secure preferences, each configuration's
 * access key, secret key and session token are kept in a per-cloud preference node. Those keys are
 * merged over the file values on load. On save, @SecureProperty fields are left out of the file
 * only if every configuration's secrets were stored there. Listeners of the registry are notified
 * after a full save.
 */
package com.renritor.cloud.aws.config;

import com.renritor.cloud.aws.AWSCloudConfiguration;
import com.renritor.cloud.registry.CPCloudConfigurationProviderCustom;
import com.renritor.cloud.registry.CPCloudConfigurationRegistry;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.dbeaver.model.app.DBASecureStorage;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.data.json.JSONUtils;
import org.jkiss.dbeaver.model.meta.SecureProperty;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.utils.ContentUtils;
import org.jkiss.utils.CommonUtils;

/**
 * Stores AWS cloud configurations as a local JSON file in the workspace metadata folder.
 * Credentials are kept in secure preferences when secure storage is available.
 */
public class AwsLocalConfigurationProvider implements CPCloudConfigurationProviderCustom<AWSCloudConfiguration> {

    private static final Log log = Log.getLog(AwsLocalConfigurationProvider.class);
    /**
     * Used only for reading; exclusion strategies here only act on serialization, so secure fields
     * present in the file are still read.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().setLenient().create();

    /**
     * Null until first loaded or saved; afterwards it is the single in-memory list that both
     * saving and loading work on.
     */
    private List<AWSCloudConfiguration> awsConfigs;
    private static final String CLOUD_CONFIG_FOLDER = ".cloud-data";
    private static final String CLOUD_CONFIG_FILE = "aws-clouds.json";
    
    @NotNull
    public static Gson createGson(boolean saveSecureProperties) {
        // Same pretty and lenient settings as the reading Gson; with false, every @SecureProperty
        // field is dropped from the output.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting().setLenient();
        if (!saveSecureProperties) {
            gsonBuilder.addSerializationExclusionStrategy(new SecurePropertiesExclusionStrategy());
        }
        return gsonBuilder.create();
    }
    
    public AwsLocalConfigurationProvider() {}

    @NotNull
    @Override
    public AWSCloudConfiguration[] getCloudConfigurations() {
        // Loads only once; if reading fails, the error is logged and an empty list is cached, so
        // later calls do not retry the file.
        if (awsConfigs == null) {
            List<AWSCloudConfiguration> cfgList = new ArrayList<>();
            // false means a read never creates the folder when it is missing.
            Path cloudConfigFile = getCloudConfigFile(false);
            if (Files.exists(cloudConfigFile)) {
                try (Reader reader = Files.newBufferedReader(cloudConfigFile, StandardCharsets.UTF_8)) {
                    // This local array shadows the field, which is assigned only after the whole
                    // read has finished.
                    AWSCloudConfiguration[] awsConfigs = gson.fromJson(reader, AWSCloudConfiguration[].class);
                    if (useSecureStorage()) {
                        for (AWSCloudConfiguration cfg : awsConfigs) {
                            // Non-empty values from secure preferences overwrite any credential
                            // values read from the file.
                            readAuthParametersFromPreferences(cfg);
                        }
                    }

                    Collections.addAll(cfgList, awsConfigs);
                } catch (Exception e) {
                    log.error(e);
                }
            }
            this.awsConfigs = cfgList;
        }
        // A new array each call, so callers cannot add or remove entries of the cached list,
        // though they share the configuration objects.
        return this.awsConfigs.toArray(new AWSCloudConfiguration[0]);
    }

    private boolean useSecureStorage() {
        DBPPlatform platform = DBWorkbench.getPlatform();
        return platform.getApplication().getSecureStorage().useSecurePreferences();
    }

    private ISecurePreferences getCloudPrefNode(AWSCloudConfiguration cfg) {
        DBPPlatform platform = DBWorkbench.getPlatform();
        DBASecureStorage secureStorage = platform.getApplication().getSecureStorage();
        ISecurePreferences securePreferences = secureStorage.getSecurePreferences();
        // Secrets live under aws/credentials/<cloudId>, so configurations with the same cloud id
        // share one node.
        ISecurePreferences awsPrefs = securePreferences.node("aws").node("credentials");
        return awsPrefs.node(cfg.getCloudId());
    }

    private void readAuthParametersFromPreferences(AWSCloudConfiguration cfg) {
        try {
            ISecurePreferences cloudPrefNode = getCloudPrefNode(cfg);
            String accessKey = cloudPrefNode.get("access-key", null);
            String secretKey = cloudPrefNode.get("secret-key", null);
            String sessionToken = cloudPrefNode.get("session-token", null);
            // Empty or missing preference values leave the credential from the file unchanged.
            if (!CommonUtils.isEmpty(accessKey)) {
                cfg.getCredentials().setAwsAccessKey(accessKey);
            }
            if (!CommonUtils.isEmpty(secretKey)) {
                cfg.getCredentials().setAwsSecretKey(secretKey);
            }
            if (!CommonUtils.isEmpty(sessionToken)) {
                cfg.getCredentials().setAwsSessionToken(sessionToken);
            }
        } catch (Exception e) {
            log.error(e);
        }
    }

    /**
     * An empty value removes the value stored earlier for that key. Any
     * failure returns false, which makes the caller write secrets to the file instead.
     */
    private boolean saveAuthParametersToPreferences(AWSCloudConfiguration cfg) {
        try {
            // Save secure props
            ISecurePreferences cloudPrefNode = getCloudPrefNode(cfg);
            String accessKey = cfg.getCredentials().getAwsAccessKey();
            if (!CommonUtils.isEmpty(accessKey)) {
                // The third argument asks secure preferences to store the value encrypted.
                cloudPrefNode.put("access-key", accessKey, true);
            } else {
                cloudPrefNode.remove("access-key");
            }
            String secretKey = cfg.getCredentials().getAwsSecretKey();
            if (!CommonUtils.isEmpty(secretKey)) {
                cloudPrefNode.put("secret-key", secretKey, true);
            } else {
                cloudPrefNode.remove("secret-key");
            }
            String sessionToken = cfg.getCredentials().getAwsSessionToken();
            if (!CommonUtils.isEmpty(sessionToken)) {
                cloudPrefNode.put("session-token", sessionToken, true);
            } else {
                cloudPrefNode.remove("session-token");
            }
            return true;
        } catch (Exception e) {
            log.error(e);
            return false;
        }
    }

    private void removeAuthParametersToPreferences(AWSCloudConfiguration cfg) {
    }

    @NotNull
    @Override
    public AWSCloudConfiguration createConfiguration() {
        return new AWSCloudConfiguration();
    }

    public void saveConfigurations(@NotNull Collection<AWSCloudConfiguration> configurations) {
        // Copies the collection so later changes to the caller's collection do not alter the
        // cached list.
        this.awsConfigs = new ArrayList<>(configurations);
    
        saveConfigurationsInFile();
        // Fired after the file is written, so listeners that reload see the new content.
        CPCloudConfigurationRegistry.getInstance().fireCloudConfigurationChange();
    }

    public void saveConfigurationsInFile() {

        // Secure properties go to the file only if they could not be stored in secure preferences
        boolean securePropsSaved = false;
        // For example, with two configurations where the second fails to save, the flag ends false
        // and the file is written with secrets for both; without secure storage it also stays
        // false.
        if (useSecureStorage()) {
            securePropsSaved = true;
            for (AWSCloudConfiguration cfg : awsConfigs) {
                if (!saveAuthParametersToPreferences(cfg)) {
                    securePropsSaved = false;
                }
            }
        }
        flushConfiguration(!securePropsSaved);
    }

    @Override
    public Map<String, Object> serializeCloudConfiguration(AWSCloudConfiguration configuration)
    {
        // The exclusion strategy drops @SecureProperty fields, so the returned map holds no
        // secrets.
        Gson gson = AwsLocalConfigurationProvider.createGson(false);
        String jsonString = gson.toJson(configuration, configuration.getClass());
        return JSONUtils.parseMap(gson, new StringReader(jsonString));
    }

    @Override
    public AWSCloudConfiguration loadCloudConfiguration(DBPExternalConfiguration externalConfiguration)
    {
        Gson gson = AwsLocalConfigurationProvider.createGson(false);
        // Converts the property map to JSON text and binds it to a configuration object through
        // the same field names as the file.
        String jsonString = gson.toJson(externalConfiguration.getProperties());
        AWSCloudConfiguration cloudConfiguration = gson.fromJson(jsonString, AWSCloudConfiguration.class);
        // Ensures the cached list is loaded before appending; otherwise the field could still be
        // null.
        getCloudConfigurations();
        awsConfigs.add(cloudConfiguration);
        // Writes the file but does not fire the registry change event, unlike saveConfigurations.
        saveConfigurationsInFile();
        return cloudConfiguration;
    }

    /**
     * Lombok lets checked exceptions thrown outside the try, such as from the backup step,
     * propagate undeclared; write errors inside the try are only logged.
     */
    @SneakyThrows
    private void flushConfiguration(boolean saveSecureProperties) {

        Gson saveGson = createGson(saveSecureProperties);
        // true creates the folder first, so the writer has a directory to write into.
        Path cloudConfigFile = getCloudConfigFile(true);

        // Make file backup
        ContentUtils.makeFileBackup(cloudConfigFile);
        try (Writer writer = Files.newBufferedWriter(cloudConfigFile, StandardCharsets.UTF_8)) {
            final JsonWriter jsonWriter = saveGson.newJsonWriter(writer);
            // The runtime class is ArrayList, so the output is a JSON array, matching the array
            // type read back in getCloudConfigurations.
            saveGson.toJson(awsConfigs, awsConfigs.getClass(), jsonWriter);
        } catch (Exception e) {
            log.error(e);
        }
    }

    private Path getCloudConfigFile(boolean create) {
        return getCloudConfigFolder(create).resolve(CLOUD_CONFIG_FILE);
    }

    @NotNull
    private Path getCloudConfigFolder(boolean create) {
        Path cloudsFolder = DBWorkbench.getPlatform().getWorkspace().getMetadataFolder().resolve(CLOUD_CONFIG_FOLDER);
        // A failure is only logged and the path is still returned, so the later write fails and is
        // logged there.
        if (create && !Files.exists(cloudsFolder)) {
            try {
                Files.createDirectories(cloudsFolder);
            } catch (IOException e) {
                log.error("Cannot create directory '" + cloudsFolder.toAbsolutePath() + "'", e);
            }
        }
        return cloudsFolder;
    }

    private static class SecurePropertiesExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            // Any field carrying @SecureProperty is skipped, whatever the annotation's attribute
            // values.
            final SecureProperty secureProperty = fieldAttributes.getAnnotation(SecureProperty.class);
            if (secureProperty != null) {
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    }

    private static class EmptyExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    }


}// class AwsLocalConfigurationProvider
