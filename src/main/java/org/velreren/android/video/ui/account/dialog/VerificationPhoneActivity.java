/*
 * A host activity that performs one UI action chosen by the integer "which" extra: show or dismiss
 * a loading dialog, show a verify-phone or frequent-operation dialog, toast an error, close, or
 * open the lite account page. handleIntent runs on creation and on each new intent, stores the
 * "msg" extra for the toast case, and attaches dismiss listeners so the activity finishes when a
 * dialog goes away. loadingDismissed tells a dismissal requested by which=1, which keeps the
 * activity open, apart from one made by the user, which closes it.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.iqiyi.passportsdk.utils.AspectClosure;
import com.iqiyi.passportsdk.utils.PassportSettings;
import com.iqiyi.passportsdk.login.PassportFlowLauncher;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.jump.AccountJumper;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * 提示验证手机引导页面
 */
public class VerificationPhoneActivity extends Activity {
    Dialog dialog;
    com.iqiyi.ui.loading.LoadingDialog loadingDialog;
    /**
     * Set to true just before a programmatic dismiss, so the loading dialog's dismiss listener can
     * skip finishing the activity.
     */
    boolean loadingDismissed = false;
    String errorMessage;

    /**
     * Does nothing unless a loading dialog is showing. The flag is set before dismiss() because
     * the dismiss listener reads it.
     */
    void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDismissed = true;
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showDialogByType(final Activity activity, int type) {
        if (type == 0) {
            //展示loading
            String text = activity.getString(R.string.psdk_loading_wait);
            // An existing loading dialog is reused, and the flag is reset only when a new one is
            // created.
            if (loadingDialog == null) {
                loadingDialog = new com.iqiyi.ui.loading.LoadingDialog(activity);
                loadingDismissed = false;
            }
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }
            loadingDialog.setMessage(text);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            if (!PassportSettings.isEmpty(text)) {
                loadingDialog.setLoadingText(text);
            }
            loadingDialog.show();
        } else if (1 == type) {
            //关闭loading弹窗
            dismissLoading();
        } else if (2 == type) {
            //验证手机弹窗
            String title = activity.getString(R.string.psdk_verification_phone_entrance_title);
            String message = activity.getString(R.string.psdk_verify_phone_by_law);
            String positiveText = activity.getString(R.string.psdk_phone_my_account_cancel);
            String negativeText = activity.getString(R.string.psdk_please_verify_phone);
            // The listener clears the pending action with (false, 0) and then opens the account
            // jumper with 16, the same number that type 6 passes to LiteAccountActivity.start.
            dialog = com.iqiyi.pui.dialog.PsdkDialogHelper.showConfirmDialog(activity, title, message, positiveText, negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportFlowLauncher.getInstance().setPendingAction(false, 0);
                    AccountJumper.open(activity, 16, false, -1);
                }
            }, true);
        } else if (3 == type) {
            //频繁操作弹窗
            String title = activity.getString(R.string.psdk_frequent_operation_tip);
            String message = activity.getString(R.string.psdk_frequent_operation_try_later);
            String positiveText = activity.getString(R.string.psdk_btn_OK);
            dialog = com.iqiyi.pui.dialog.PsdkDialogHelper.showConfirmDialog(activity, title, message, positiveText, null, null, false);
        } else if (4 == type) {
            //弹出Toast
            String toastMessage = errorMessage == null ? activity.getString(R.string.psdk_net_err) : errorMessage;
            AspectClosure.toast(activity, toastMessage);
            // The toast case needs no dialog, so the activity finishes right away.
            finish();
        } else if (5 == type) {
            //关闭当前页面
            finish();
        } else if (6 == type) {
            //展示验证手机页面
            LiteAccountActivity.start(this, 16);
            finish();
        }
    }

    void handleIntent(Intent intent) {
        // A missing "which" extra reads as -1 and closes the activity without showing anything.
        final int which = PassportSettings.getIntExtra(intent, "which", -1);
        // Overwritten on every intent, including with null when the extra is absent.
        errorMessage = PassportSettings.getStringExtra(intent, "msg");
        if (which == -1) {
            finish();
            return;
        }
        showDialogByType(this, which);
        final VerificationPhoneActivity activity = this;
        // The listeners are attached after showDialogByType, so they reach whichever dialogs the
        // fields hold at this point.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.finish();
                }
            });
        }
        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A user dismissal, such as back on the cancelable dialog, finishes the
                    // activity; a dismissal made through type 1 leaves it open.
                    if (!loadingDismissed) {
                        activity.finish();
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles each new intent delivered to this instance, so a later which=1 can dismiss a
        // loading dialog that an earlier which=0 showed.
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the dialog references and the stored message when the activity is destroyed.
        dialog = null;
        loadingDialog = null;
        errorMessage = null;
    }
}
