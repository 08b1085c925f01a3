// Stand-in for the host workbench's API.
package org.jkiss.dbeaver;

/**
 * A log of one class, written to standard error.
 */
public class Log {

    private final String name;

    private Log(String name) {
        this.name = name;
    }

    public static Log getLog(Class<?> forClass) {
        return new Log(forClass.getName());
    }

    public void error(Object message) {
        System.err.println("ERROR " + name + ": " + message);
    }

    public void error(Object message, Throwable error) {
        error(message + ": " + error);
    }

}// class Log
