// Stand-in for the host workbench's API.
package org.jkiss.dbeaver;

/**
 * An error of the host or of a plug-in.
 */
public class DBException extends Exception {
}// class DBException
