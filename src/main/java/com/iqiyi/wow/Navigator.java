/*
 * A lazily created singleton whose open call hands the context and data string straight to
 * LevelActivity.start.
 */
package com.iqiyi.wow;

import android.content.Context;

public class Navigator {
    private static Navigator instance;

    private Navigator() {

    }

    public static Navigator getInstance() {
        if (instance == null) instance = new Navigator();
        return instance;
    }

    public void open(Context context, String data) {
        LevelActivity.start(context, data);
    }
}
