// Stand-in for the host workbench's API.
package org.jkiss.code;

/**
 * Marks a value that is never null.
 */
public @interface NotNull {
}// interface NotNull
