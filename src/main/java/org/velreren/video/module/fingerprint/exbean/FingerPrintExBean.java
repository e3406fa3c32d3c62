package org.velreren.video.module.fingerprint.exbean;

import android.content.Context;

import com.iqiyi.wow.StatusListener;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the fingerprint module: the action, the context it runs in and, for action 104,
 * the listener told how fetching the fingerprint went.
 */
public class FingerPrintExBean extends ModuleBean {
    public static final int MODULE_FINGERPRINT = 0x02c00000;

    public Context context;
    public StatusListener callback;

    /**
     * An action given without module bits is addressed to the fingerprint module.
     */
    public FingerPrintExBean(int action) {
        mAction = (action & MODULE_MASK) == 0 ? action | MODULE_FINGERPRINT : action;
    }
}
