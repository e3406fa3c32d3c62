/*
 * Plain holder pairing a File with a path string and a success flag, written by setters and read
 * by getters; nothing here ties the path to the file.
 */
package com.iqiyi.wow;

import java.io.File;

public class FileInfo {
    File file;
    String path;
    boolean success;

    public void setFile(File f) {
        file = f;
    }

    public void setPath(String p) {
        path = p;
    }

    public void setSuccess(boolean s) {
        success = s;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getPath() {
        return path;
    }

    public File getFile() {
        return file;
    }
}
