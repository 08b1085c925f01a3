// Stand-in for the host workbench's API.
package org.jkiss.dbeaver.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public class ContentUtils {

    /**
     * Copies an existing file to a backup beside it, named with ".bak" added.
     */
    public static void makeFileBackup(Path file) throws IOException {
        if (Files.exists(file)) {
            Files.copy(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
        }
    }

}// class ContentUtils
