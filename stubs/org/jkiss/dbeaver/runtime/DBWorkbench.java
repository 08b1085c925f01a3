// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.runtime;

import org.jkiss.dbeaver.model.app.DBPPlatform;

/**
 * Holds the platform that the host registers.
 */
public class DBWorkbench {

    private static DBPPlatform platform;

    public static DBPPlatform getPlatform() {
        return platform;
    }

    public static void setPlatform(DBPPlatform platform) {
        DBWorkbench.platform = platform;
    }

}// class DBWorkbench
