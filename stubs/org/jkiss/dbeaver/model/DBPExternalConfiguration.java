// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.model;

import java.util.Map;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * A configuration that comes from outside, as a property map.
 */
@Getter
@RequiredArgsConstructor
public class DBPExternalConfiguration {

    private final Map<String, Object> properties;

}// class DBPExternalConfiguration
