// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model;

import java.util.Map;

/**
 * A configuration that comes from outside, as a property map.
 */
public class DBPExternalConfiguration {

    private final Map<String, Object> properties;

    public DBPExternalConfiguration(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

}// class DBPExternalConfiguration
