/*
 * Runs AwsLocalConfigurationProvider and AwsLocalSessionProvider end to end on a JUnit temporary
 * folder. Each provider(secure) call installs a fresh LocalPlatform on the static DBWorkbench, so
 * a new provider sees only what earlier saves put on disk. Secrets are traced by marker strings
 * built from the cloud id, such as "SK-a".
 */
package com.renritor.cloud.aws;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.renritor.cloud.aws.auth.AwsLocalSessionProvider;
import com.renritor.cloud.aws.config.AwsLocalConfigurationProvider;
import com.renritor.cloud.registry.CPCloudConfigurationRegistry;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.runtime.LocalPlatform;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each job through the providers on a temporary workspace.
 */
class AwsCloudJobsTest {

    @TempDir
    Path workspace;

    /**
     * Replaces the global platform each time; the new LocalPlatform reloads
     * secure-storage.properties, so secrets saved earlier are visible again.
     */
    private AwsLocalConfigurationProvider provider(boolean secure) throws Exception {
        DBWorkbench.setPlatform(new LocalPlatform(workspace, secure));
        return new AwsLocalConfigurationProvider();
    }

    /**
     * Keys become AK-<id> and SK-<id>, so files and maps can be searched for those prefixes; no
     * regions gives an empty array.
     */
    private static AWSCloudConfiguration cloud(String id, String... regions) {
        AWSCloudConfiguration cfg = new AWSCloudConfiguration();
        cfg.setCloudId(id);
        cfg.getCredentials().setAwsAccessKey("AK-" + id);
        cfg.getCredentials().setAwsSecretKey("SK-" + id);
        cfg.setDefaultRegions(regions);
        return cfg;
    }

    private String configFile() throws Exception {
        return Files.readString(workspace.resolve(".metadata/.cloud-data/aws-clouds.json"));
    }

    @Test
    void savesAndListsWithSecureStorage() throws Exception {
        AwsLocalConfigurationProvider provider = provider(true);
        assertEquals(0, provider.getCloudConfigurations().length);
        AtomicInteger told = new AtomicInteger();
        CPCloudConfigurationRegistry.getInstance().addConfigurationListener(told::incrementAndGet);
        provider.saveConfigurations(List.of(cloud("a", "eu-west-1")));
        provider.saveConfigurations(List.of(cloud("a", "eu-west-1"), cloud("b")));
        // The counter starts at this registration, and each of the two saves must fire exactly one
        // change.
        assertEquals(2, told.get());
        assertFalse(configFile().contains("SK-"));
        // The backup is the file as it was before the second save, so it holds cloud a only.
        String backup = Files.readString(workspace.resolve(".metadata/.cloud-data/aws-clouds.json.bak"));
        assertTrue(backup.contains("\"a\"") && !backup.contains("\"b\""));

        // Both clouds come back in saved order, with secrets restored from secure storage rather
        // than the JSON file.
        AWSCloudConfiguration[] listed = provider(true).getCloudConfigurations();
        assertEquals(2, listed.length);
        assertEquals("SK-a", listed[0].getCredentials().getAwsSecretKey());
        assertEquals("AK-b", listed[1].getCredentials().getAwsAccessKey());
        assertArrayEquals(new String[]{"eu-west-1"}, listed[0].getDefaultRegions());
        // A cleared secret must be removed from storage on save, not left at its old value.
        listed[0].getCredentials().setAwsSecretKey(null);
        provider.saveConfigurations(List.of(listed));
        assertNull(provider(true).getCloudConfigurations()[0].getCredentials().getAwsSecretKey());
    }

    @Test
    void exportsWithoutSecrets() throws Exception {
        Map<String, Object> exported = provider(true).serializeCloudConfiguration(cloud("a", "eu-west-1"));
        assertEquals("a", exported.get("cloudId"));
        assertEquals(List.of("eu-west-1"), exported.get("defaultRegions"));
        // "K-a" matches both AK-a and SK-a, so neither key may be exported.
        assertFalse(exported.toString().contains("K-a"));
    }

    @Test
    void importsAndSaves() throws Exception {
        // The map holds only a secret key; a fresh provider must still list it afterwards, so
        // loading also persists it.
        Map<String, Object> properties = Map.of("cloudId", "c", "credentials", Map.of("awsSecretKey", "SK-c"));
        AWSCloudConfiguration imported = provider(true).loadCloudConfiguration(new DBPExternalConfiguration(properties));
        assertEquals("SK-c", imported.getCredentials().getAwsSecretKey());
        AWSCloudConfiguration[] listed = provider(true).getCloudConfigurations();
        assertEquals("c", listed[0].getCloudId());
        assertEquals("SK-c", listed[0].getCredentials().getAwsSecretKey());
    }

    @Test
    void opensSessionWithZonesInOrder() throws Exception {
        provider(true);
        AWSCloudConfiguration cfg = cloud("a", "us-west-2", "eu-west-1");
        AWSCloudSession session = openSession(cfg);
        assertSame(cfg.getCredentials(), session.getCredentials());
        assertEquals(2, session.getZones().length);
        // Zones follow the order of the default regions, not a sorted order.
        assertEquals("us-west-2", session.getZones()[0].getRegion().id());
        assertEquals("eu-west-1", session.getZones()[1].getRegion().id());
        assertEquals(0, openSession(cloud("b")).getZones().length);
    }

    /**
     * Reads the auth context from the current platform, so provider(...) must run first.
     */
    private static AWSCloudSession openSession(AWSCloudConfiguration cfg) throws Exception {
        return new AwsLocalSessionProvider().openSession(new DBRProgressMonitor() {},
            DBWorkbench.getPlatform().getWorkspace().getAuthContext(), new AWSCloud(cfg));
    }

    @Test
    void writesSecretsToFileWhenSecureStorageIsOffOrFails() throws Exception {
        provider(false).saveConfigurations(List.of(cloud("a")));
        assertTrue(configFile().contains("SK-a"));
        assertEquals("SK-a", provider(false).getCloudConfigurations()[0].getCredentials().getAwsSecretKey());

        // A directory in place of secure-storage.properties makes the platform's write fail, and
        // the secret must then fall back to the JSON file.
        Files.createDirectory(workspace.resolve("secure-storage.properties"));
        provider(true).saveConfigurations(List.of(cloud("b")));
        assertTrue(configFile().contains("SK-b"));
    }

    @Test
    void listsNothingFromUnreadableFile() throws Exception {
        // A corrupt file must give an empty list, not an exception.
        Files.createDirectories(workspace.resolve(".metadata/.cloud-data"));
        Files.writeString(workspace.resolve(".metadata/.cloud-data/aws-clouds.json"), "not json");
        assertEquals(0, provider(true).getCloudConfigurations().length);
    }

}// class AwsCloudJobsTest
