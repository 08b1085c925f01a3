// Stand-in for the host workbench's API.
package org.jkiss.code;

/**
 * Marks a value that may be null.
 */
public @interface Nullable {
}// interface Nullable
