/*
 * Checks whether a path names an existing file; null gives false.
 */
package com.talrera.lib.utils;

import java.io.File;

public class ALFileManager {

    public static boolean isFileExsit(String path) {
        return path != null && new File(path).exists();
    }
}
