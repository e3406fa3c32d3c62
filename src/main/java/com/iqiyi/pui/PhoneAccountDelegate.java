package com.iqiyi.pui;

import android.content.Intent;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

/**
 * What the host app adds to the account screen: a look at each intent before the screen acts on
 * it, and the actions that only the host knows. A registered factory replaces the default one.
 */
public abstract class PhoneAccountDelegate {
    /** The intent goes on to the screen's own actions. */
    public static final int RESULT_CONTINUE = 0;
    /** The delegate has carried the intent out; the screen does nothing more. */
    public static final int RESULT_HANDLED = 1;
    /** The screen is to show its default page instead of the asked action. */
    public static final int RESULT_REDIRECT = 2;

    public interface Factory {
        PhoneAccountDelegate create(PhoneAccountActivity activity);
    }

    public static Factory factory;

    protected final PhoneAccountActivity activity;

    protected PhoneAccountDelegate(PhoneAccountActivity activity) {
        this.activity = activity;
    }

    public abstract int checkIntent(Intent intent);

    public abstract int checkExtraIntent(Intent intent);

    public abstract void onPagesRegistered();

    public abstract void handleExtraAction();

    public abstract void handlePendingAction();

    public abstract void onFinish();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
