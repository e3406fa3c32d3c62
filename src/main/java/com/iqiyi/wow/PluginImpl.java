package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.ipassport.IPassportPlugin;

/**
 * The passport plugin as the passport's agent holds it: the context that it runs in.
 */
public class PluginImpl implements IPassportPlugin {
    final Context context;

    public PluginImpl(Context context) {
        this.context = context;
    }
}
