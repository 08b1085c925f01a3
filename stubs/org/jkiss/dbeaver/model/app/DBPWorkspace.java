// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model.app;

import java.nio.file.Path;

import org.jkiss.dbeaver.model.auth.SMSessionContext;

/**
 * The host's workspace.
 */
public interface DBPWorkspace {

    Path getMetadataFolder();

    SMSessionContext getAuthContext();

}// interface DBPWorkspace
