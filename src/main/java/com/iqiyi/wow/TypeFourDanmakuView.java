package com.iqiyi.wow;

import android.content.Context;

/**
 * The danmaku view of render type 4; it draws as the default one.
 */
public class TypeFourDanmakuView extends DefaultDanmakuView {
    public TypeFourDanmakuView(Context context) {
        super(context);
    }
}
