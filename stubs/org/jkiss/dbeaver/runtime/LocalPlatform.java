// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.runtime;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.model.app.DBASecureStorage;
import org.jkiss.dbeaver.model.app.DBPApplication;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;

/**
 * The host's platform on one workspace folder, which is also its application, workspace and
 * secure storage. Secure values are kept unencrypted in a properties file of the workspace folder.
 */
public class LocalPlatform implements DBPPlatform, DBPApplication, DBPWorkspace, DBASecureStorage {

    private final Path workspaceFolder;
    private final boolean useSecurePreferences;
    private final Path secureFile;
    private final Properties secureValues = new Properties();
    private final SMSession workspaceSession = new SMSession() {};

    public LocalPlatform(@NotNull Path workspaceFolder, boolean useSecurePreferences) throws IOException {
        this.workspaceFolder = workspaceFolder;
        this.useSecurePreferences = useSecurePreferences;
        this.secureFile = Files.createDirectories(workspaceFolder).resolve("secure-storage.properties");
        if (Files.isRegularFile(secureFile)) {
            try (Reader reader = Files.newBufferedReader(secureFile)) {
                secureValues.load(reader);
            }
        }
    }

    @Override
    public DBPApplication getApplication() {
        return this;
    }

    @Override
    public DBPWorkspace getWorkspace() {
        return this;
    }

    @Override
    public DBASecureStorage getSecureStorage() {
        return this;
    }

    @Override
    public boolean useSecurePreferences() {
        return useSecurePreferences;
    }

    @Override
    public ISecurePreferences getSecurePreferences() {
        return secureNode("");
    }

    @Override
    public Path getMetadataFolder() {
        return workspaceFolder.resolve(".metadata");
    }

    @Override
    public SMSessionContext getAuthContext() {
        return (monitor, space, open) -> workspaceSession;
    }

    /**
     * A node of the secure tree, under the given path: only node, get, put and remove are answered.
     */
    private ISecurePreferences secureNode(String path) {
        return (ISecurePreferences) Proxy.newProxyInstance(
            ISecurePreferences.class.getClassLoader(), new Class<?>[]{ISecurePreferences.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "node":
                        return secureNode(path + args[0] + "/");
                    case "get":
                        return secureValues.getProperty(path + args[0], (String) args[1]);
                    case "put":
                    case "remove":
                        // The encrypt flag, put's third argument, is ignored here.
                        if (args.length == 3) {
                            secureValues.setProperty(path + args[0], (String) args[1]);
                        } else {
                            secureValues.remove(path + args[0]);
                        }
                        // Every put and remove rewrites the whole file at once, unlike Equinox
                        // secure preferences, which persist changes only on flush().
                        try (Writer writer = Files.newBufferedWriter(secureFile)) {
                            secureValues.store(writer, null);
                        } catch (IOException e) {
                            throw new StorageException(StorageException.INTERNAL_ERROR, e);
                        }
                        return null;
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });
    }

}// class LocalPlatform
