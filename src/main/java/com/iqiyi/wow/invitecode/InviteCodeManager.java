package com.iqiyi.wow.invitecode;

import android.text.TextUtils;

import com.iqiyi.datasource.event.InviteVerifyStateEvent;
import com.iqiyi.datasource.network.rxmethod.RxInviteCode;
import com.iqiyi.spkit.DefaultSPKit;
import com.iqiyi.wow.EventBusHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Whether this device may use the app: the server's invite-code state is asked once until it
 * passes, kept in the default preferences, and handed to the waiting callback.
 */
public class InviteCodeManager {
    static final String KEY_STATE = "invite_code_state";
    static final int STATE_DENY = 0;
    static final int STATE_PASS = 1;
    static final int STATE_NO_NEED = 2;
    static final String SUCCESS = "A00000";

    static final InviteCodeManager subscriber = new InviteCodeManager();
    static volatile boolean checking;
    static WeakReference<InviteCodeCallback> callbackRef;

    /**
     * Asks the server unless the stored state already lets the user in; while asking, isChecking()
     * is true and the answer goes to the callback (also for a retry that the callback starts).
     */
    public static void checkInviteCode(InviteCodeCallback callback) {
        callbackRef = new WeakReference<>(callback);
        if (isVerified()) {
            return;
        }
        checking = true;
        EventBusHelper.register(subscriber);
        RxInviteCode.checkInviteCode(0);
    }

    public static boolean isChecking() {
        return checking;
    }

    /** The stored state lets the user in. */
    public static boolean isVerified() {
        return isVerified(String.valueOf(DefaultSPKit.getInstance().getInt(KEY_STATE, STATE_DENY)));
    }

    /** The given state (as the callback gets it) lets the user in. */
    public static boolean isVerified(String state) {
        return TextUtils.equals(state, String.valueOf(STATE_PASS)) || TextUtils.equals(state, String.valueOf(STATE_NO_NEED));
    }

    /** Keeps the state that the server gave for an entered code. */
    public static void saveState(int state) {
        DefaultSPKit.getInstance().putInt(KEY_STATE, state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyState(InviteVerifyStateEvent event) {
        checking = false;
        InviteCodeCallback callback = callbackRef == null ? null : callbackRef.get();
        boolean answered = event.data != null && SUCCESS.equals(event.data.code) && event.data.data != null;
        if (answered) {
            DefaultSPKit.getInstance().putInt(KEY_STATE, event.data.data.state);
        }
        if (callback != null) {
            callback.onInviteCodeResult(answered ? event.data.data.state : -1, !answered);
        }
    }
}
