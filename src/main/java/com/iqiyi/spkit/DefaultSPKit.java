/*
 * The single holder of the "qytt_default" preferences file. init must attach a context before any
 * read or write, otherwise SharedPrefsKit throws.
 */
package com.iqiyi.spkit;

import android.content.Context;

/** The app's default preferences file. */
public class DefaultSPKit extends SharedPrefsKit {

    private static final DefaultSPKit INSTANCE = new DefaultSPKit();

    private DefaultSPKit() {
        super("qytt_default");
    }

    public static void init(Context context) {
        INSTANCE.attach(context);
    }

    public static DefaultSPKit getInstance() {
        return INSTANCE;
    }
}
