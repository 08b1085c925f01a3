// Stand-in for the host workbench's API.
package org.jkiss.utils;

/**
 * Common helpers.
 */
public class CommonUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

}// class CommonUtils
