/*
 * Builds the dialog that asks whether to turn on finger sign-in, and marks the register guide as
 * showing in PassportConfig first. Its two buttons pass control to the caller's listeners. The
 * dialog is not cancelable, so the back key cannot dismiss it and only a button answers it.
 */
package com.iqiyi.pui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.iqiyi.passportsdk.PassportConfig;
import com.iqiyi.pui.widget.PsdkDialog;

import org.velreren.android.video.ui.account.R;

/** The finger sign-in dialogs. */
public class FingerDialogs {

    /** Asks whether to turn finger sign-in on: "Not now" runs onCancel, "Turn on" runs onOpen. */
    public static void showRegisterGuide(Activity activity, final View.OnClickListener onCancel, final View.OnClickListener onOpen) {
        // The flag is set before the dialog is built, so PassportConfig already reports the guide
        // as showing while the builder runs.
        PassportConfig.setRegisterGuideShowing(true);
        new PsdkDialog.Builder(activity)
                .setTitleRes(R.string.psdk_finger_guide_title)
                .setMessage(activity.getString(R.string.psdk_finger_guide_msg))
                .setNegativeButtonRes(R.string.psdk_finger_not_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listeners get null instead of a view, so onCancel and onOpen must
                        // not use their argument.
                        onCancel.onClick(null);
                    }
                })
                .setPositiveButtonRes(R.string.psdk_finger_turn_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOpen.onClick(null);
                    }
                })
                .setCancelable(false)
                .create();
    }
}
