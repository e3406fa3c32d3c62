package com.iqiyi.wow;

import android.content.Context;

/**
 * Adds nothing to PingbackSender3. It only gives PingbackGlobals a separate type.
 */
public class PingbackSender4 extends PingbackSender3 {
    public PingbackSender4(Context context, String sendpath, PingBackSender sender) {
        super(context, sendpath, sender);
    }
}
