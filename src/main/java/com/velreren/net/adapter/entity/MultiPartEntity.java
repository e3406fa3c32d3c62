/*
 * Collects the files and text fields of a multipart upload. Files keep the order they were added
 * in, and text fields keep the order of their first key.
 */
package com.velreren.net.adapter.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of a multipart upload: files under their field names, and text fields.
 */
public class MultiPartEntity {

    public static class FileInfo {
        final String fileKey;
        final String fileName;
        final File file;

        public FileInfo(String fileKey, String fileName, File file) {
            this.fileKey = fileKey;
            this.fileName = fileName;
            this.file = file;
        }

        public String getFileKey() {
            return fileKey;
        }

        public String getFileName() {
            return fileName;
        }

        public File getFile() {
            return file;
        }
    }

    final List<FileInfo> fileList = new ArrayList<>();
    final Map<String, String> textMap = new LinkedHashMap<>();

    public MultiPartEntity addFile(String fileKey, File file) {
        // The part's file name comes from the file itself, so a null file throws here. Adding the
        // same key again makes a new entry rather than replacing the old one.
        fileList.add(new FileInfo(fileKey, file.getName(), file));
        return this;
    }

    public MultiPartEntity addText(String key, String value) {
        // Adding a key again replaces its value but keeps its first position.
        textMap.put(key, value);
        return this;
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public Map<String, String> getTextMap() {
        return textMap;
    }
}
