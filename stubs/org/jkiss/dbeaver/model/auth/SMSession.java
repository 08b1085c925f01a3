// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model.auth;

/**
 * A session the host keeps for a space or a service.
 */
public interface SMSession {
}// interface SMSession
