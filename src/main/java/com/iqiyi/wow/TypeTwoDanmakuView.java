package com.iqiyi.wow;

import android.content.Context;

/**
 * The danmaku view of render type 2; it draws as the default one.
 */
public class TypeTwoDanmakuView extends DefaultDanmakuView {
    public TypeTwoDanmakuView(Context context) {
        super(context);
    }
}
