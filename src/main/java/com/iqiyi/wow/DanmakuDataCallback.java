package com.iqiyi.wow;

import java.io.InputStream;

/**
 * Receives a fetched danmaku part as it arrives (compressed, as the server sends it).
 */
public interface DanmakuDataCallback {

    void onDataReceived(InputStream data);
}
