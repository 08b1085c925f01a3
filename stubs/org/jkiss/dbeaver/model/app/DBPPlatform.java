// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model.app;

/**
 * The host platform: its application and workspace.
 */
public interface DBPPlatform {

    DBPApplication getApplication();

    DBPWorkspace getWorkspace();

}// interface DBPPlatform
