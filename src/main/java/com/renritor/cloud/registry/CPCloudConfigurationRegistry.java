/*
 * Process-wide single registry through which providers announce configuration changes. Each call
 * to fireCloudConfigurationChange runs every registered listener once, in registration order, on
 * the caller's thread.
 */
package com.renritor.cloud.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jkiss.code.NotNull;

/**
 * Tells its listeners when cloud configurations change.
 */
public class CPCloudConfigurationRegistry {

    private static final CPCloudConfigurationRegistry INSTANCE = new CPCloudConfigurationRegistry();

    /**
     * Copy-on-write, so a listener added during a fire is not run by that fire.
     */
    private final List<Runnable> configurationListeners = new CopyOnWriteArrayList<>();

    @NotNull
    public static CPCloudConfigurationRegistry getInstance() {
        return INSTANCE;
    }

    public void addConfigurationListener(@NotNull Runnable listener) {
        configurationListeners.add(listener);
    }

    public void fireCloudConfigurationChange() {
        // A listener that throws ends the loop, so later listeners are skipped for that fire.
        for (Runnable listener : configurationListeners) {
            listener.run();
        }
    }

}// class CPCloudConfigurationRegistry
