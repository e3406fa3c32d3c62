package com.iqiyi.wow;

import android.app.Activity;
import android.os.Bundle;

import com.iqiyi.passportsdk.login.PassportFlowLauncher;

import org.velreren.android.video.ui.account.jump.AccountJumper;

/**
 * The step after a sign-in: the account screens opened with an action (their actionid extra).
 */
public class LoginStepReporter {

    /** Whether the next step may be opened: no other account action waits to be shown. */
    public static boolean shouldReport() {
        return !PassportFlowLauncher.getInstance().hasPendingAction();
    }

    /** Opens the half-screen panel (lite) or the full account screen with the action. */
    public static void navigateTo(Activity activity, int actionId, boolean lite, int requestCode) {
        AccountJumper.open(activity, actionId, lite, requestCode);
    }

    /** The same, handing the page its bundle ("key_bundle"). */
    public static void navigateTo(Activity activity, int actionId, Bundle bundle, boolean lite, int requestCode) {
        AccountJumper.open(activity, actionId, bundle, lite, requestCode);
    }
}
