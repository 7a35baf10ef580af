/*
 * Stand-in for NoHttp's FileBinary: a file sent as one part of a multipart form.
 */
package com.yolanda.nohttp;

import java.io.File;

public class FileBinary {

    final File file;

    public FileBinary(File file) {
        this.file = file;
    }
}
