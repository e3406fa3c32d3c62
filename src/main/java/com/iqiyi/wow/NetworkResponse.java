package com.iqiyi.wow;

import java.io.File;
import java.util.Map;

/**
 * A response's raw bytes (in memory, or in a file of dataLength bytes) and headers, which a request parses.
 */
public class NetworkResponse {
    public final byte[] data;
    public final File dataFile;
    public final long dataLength;
    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.dataFile = null;
        this.dataLength = data == null ? 0 : data.length;
        this.headers = headers;
    }

    public NetworkResponse(File dataFile, Map<String, String> headers, long dataLength) {
        this.data = null;
        this.dataFile = dataFile;
        this.dataLength = dataLength;
        this.headers = headers;
    }
}
