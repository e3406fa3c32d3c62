package com.iqiyi.webcontainer.core;

import com.iqiyi.webcontainer.data.BottomUIData;

/** The host's look of the web panel's download bar. */
public interface BottomUIDelegate {
    void prepare();

    BottomUIData getBottomUIData();
}
