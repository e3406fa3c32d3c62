package com.iqiyi.wow;

import android.content.Context;

/**
 * The danmaku view of render type 1; it draws as the default one.
 */
public class TypeOneDanmakuView extends DefaultDanmakuView {
    public TypeOneDanmakuView(Context context) {
        super(context);
    }
}
