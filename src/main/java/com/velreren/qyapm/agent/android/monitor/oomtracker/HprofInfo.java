package com.velreren.qyapm.agent.android.monitor.oomtracker;

/**
 * What a heap dump's file name says: the key that names the dump (the name without ".hprof"),
 * which its leak record and its report share.
 */
public class HprofInfo {

    static final String SUFFIX = ".hprof";

    public final String fileName;
    public final String fileKey;

    HprofInfo(String fileName, String fileKey) {
        this.fileName = fileName;
        this.fileKey = fileKey;
    }

    public static HprofInfo fromFileName(String fileName) {
        String key = fileName.endsWith(SUFFIX)
                ? fileName.substring(0, fileName.length() - SUFFIX.length()) : fileName;
        return new HprofInfo(fileName, key);
    }
}
