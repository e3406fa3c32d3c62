/*
 * Foreground handler whose receive pingback does nothing, so dispatch runs the full incoming flow
 * without reporting receipt.
 */
package com.iqiyi.wow;

import android.content.Context;

import com.iqiyi.cpush.fgpush.msg.PushMessage;

public class SilentReceiveHandler extends ForegroundReceiveHandler{
    public void dispatch(Context context, final PushMessage message) {
        handleIncoming(context, message);
    }

    @Override
    public void reportReceive(PushMessage message) {

    }
}
