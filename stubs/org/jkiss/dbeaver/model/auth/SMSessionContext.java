// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model.auth;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Gives the sessions of a workspace.
 */
public interface SMSessionContext {

    SMSession getSpaceSession(DBRProgressMonitor monitor, DBPWorkspace space, boolean open) throws DBException;

}// interface SMSessionContext
