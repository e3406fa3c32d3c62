package com.iqiyi.downloadgo.reporter;

/**
 * How far a download got: its file, the bytes written, the size, and "true" in status once it is
 * complete.
 */
public class ReporterEntity {
    public String status;
    public String filePath;
    public long downloaded;
    public long total;
}
