/*
 * Contract for opening a host session on one cloud of type C. The result may be null and failures
 * arrive as DBException, so callers must handle both.
 */
package com.renritor.cloud.registry;

import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Opens sessions to clouds of one kind.
 */
public interface CPCloudSessionProvider<C> {

    @Nullable
    SMSession openSession(@NotNull DBRProgressMonitor monitor, @NotNull SMSessionContext context, @NotNull C cloud) throws DBException;

}// interface CPCloudSessionProvider
