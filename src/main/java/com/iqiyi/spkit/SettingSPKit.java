/*
 * The single holder of the "qytt_setting" preferences file. Its reads and writes throw until init
 * attaches a context.
 */
package com.iqiyi.spkit;

import android.content.Context;

/** The app's settings file. */
public class SettingSPKit extends SharedPrefsKit {

    private static final SettingSPKit INSTANCE = new SettingSPKit();

    private SettingSPKit() {
        super("qytt_setting");
    }

    public static void init(Context context) {
        INSTANCE.attach(context);
    }

    public static SettingSPKit getInstance() {
        return INSTANCE;
    }
}
