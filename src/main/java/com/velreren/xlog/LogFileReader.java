package com.velreren.xlog;

import org.velreren.basecore.file.FileUtils;

import java.io.File;

/**
 * Reads a whole log file.
 */
class LogFileReader {

    /** The file's bytes, or null when it cannot be read. */
    static byte[] readBytes(File file) {
        return FileUtils.readBytes(null, file.getPath());
    }
}
