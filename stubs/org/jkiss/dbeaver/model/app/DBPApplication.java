// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model.app;

/**
 * The running host application.
 */
public interface DBPApplication {

    DBASecureStorage getSecureStorage();

}// interface DBPApplication
