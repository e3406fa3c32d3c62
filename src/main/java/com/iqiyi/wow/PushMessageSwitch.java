package com.iqiyi.wow;

import android.content.Context;

/**
 * The user's push switch, kept where the push start reads it: KEY_SETTING_PUSH_MSG_OFF is "-1"
 * while push messages are on.
 */
public class PushMessageSwitch {
    static final String KEY_MSG_OFF = "KEY_SETTING_PUSH_MSG_OFF";
    static final String ON = "-1";
    static final String OFF = "1";

    private static PushMessageSwitch instance;

    private final Context context;
    private boolean enabled;

    private PushMessageSwitch(Context context) {
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PushMessageSwitch(context);
        }
    }

    public static PushMessageSwitch getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Reads the switch again. */
    public void refresh() {
        enabled = ON.equals(PushPreferences.getString(context, KEY_MSG_OFF, ON));
    }

    /** Turns push messages off when on, and on when off. */
    public void toggle(Context context) {
        enabled = !enabled;
        PushPreferences.putString(context, KEY_MSG_OFF, enabled ? ON : OFF);
    }
}
