package com.velreren.xlog;

/**
 * Where the log goes: the folder of the log files, the folder of the buffer cache, and the prefix
 * of the files' names.
 */
public class QyXlogParameters {

    final String logPath;
    final String cachePath;
    final String namePrefix;

    public QyXlogParameters(String logPath, String cachePath, String namePrefix) {
        this.logPath = logPath;
        this.cachePath = cachePath;
        this.namePrefix = namePrefix;
    }

    public String getLogPath() {
        return logPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getNamePrefix() {
        return namePrefix;
    }
}
