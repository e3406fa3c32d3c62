package com.iqiyi.wow;

import android.content.Context;

/**
 * Adds nothing to BasePingbackSender. It only gives PingbackGlobals a separate type.
 */
public class PingbackHostSender extends BasePingbackSender {
    public PingbackHostSender(Context context, String sendpath, PingBackSender sender) {
        super(context, sendpath, sender);
    }
}
