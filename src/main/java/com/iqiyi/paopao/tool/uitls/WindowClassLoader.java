package com.iqiyi.paopao.tool.uitls;

import android.text.TextUtils;

/** Text checks of the community views. */
public class WindowClassLoader {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
