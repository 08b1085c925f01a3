// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model.runtime;

/**
 * Follows the progress of a long task.
 */
public interface DBRProgressMonitor {
}// interface DBRProgressMonitor
