// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model.app;

import org.eclipse.equinox.security.storage.ISecurePreferences;

/**
 * The host's secure storage.
 */
public interface DBASecureStorage {

    boolean useSecurePreferences();

    ISecurePreferences getSecurePreferences();

}// interface DBASecureStorage
