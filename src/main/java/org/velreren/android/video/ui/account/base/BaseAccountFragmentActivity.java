package org.velreren.android.video.ui.account.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The passport pages built of fragments: they show a wait dialog while a request runs, and close
 * with the transition they ask for.
 */
public class BaseAccountFragmentActivity extends FragmentActivity {
    static final String PHONE_ACCOUNT = "org.velreren.android.video.ui.account.PhoneAccountActivity";
    /** The account screen's actions (its actionid extra) that show these pages. */
    static final int ACTION_UNDER_LOGIN = -2;
    static final int ACTION_EDIT_INFO = 2;
    static final int ACTION_VERIFY_PHONE = 16;
    static final int ACTION_SMS_VERIFY = 36;
    static final int ACTION_QR_VERIFY = 44;
    private ProgressDialog loadingBar;

    public void showLoginLoadingBar(String text) {
        if (isFinishing()) {
            return;
        }
        if (loadingBar == null) {
            loadingBar = new ProgressDialog(this);
            loadingBar.setCancelable(true);
            loadingBar.setCanceledOnTouchOutside(false);
        }
        loadingBar.setMessage(text);
        loadingBar.show();
    }

    public void dismissLoadingBar() {
        if (loadingBar != null && loadingBar.isShowing()) {
            loadingBar.dismiss();
        }
    }

    /** Closes the page with the given enter and exit animations (0 for none). */
    public void finish(int enterAnim, int exitAnim) {
        dismissLoadingBar();
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    /** Closes the wait dialog that a page showed over this one. */
    public void finishShowingDialog() {
        dismissLoadingBar();
    }

    /** The page's name in the statistics. */
    public String getRpage() {
        return "";
    }

    /** Whether this is the half-screen sign-in page. */
    public boolean isLiteActivity() {
        return false;
    }

    /*
     * The pages that a sign-in leads to are pages of the full account screen: a plain fragment
     * activity opens that screen with the action that shows the page, the bundle as "key_bundle".
     */

    public void jumpToEditInfoPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        openAccountPage(ACTION_EDIT_INFO, bundle);
    }

    public void jumpToQrVerifyPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        openAccountPage(ACTION_QR_VERIFY, bundle);
    }

    public void jumpToSmsVerifyPage(Context context, int enterType, boolean followOtherPage, Bundle bundle) {
        openAccountPage(ACTION_SMS_VERIFY, bundle);
    }

    public void jumpToSmsVerifyUIPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        openAccountPage(ACTION_SMS_VERIFY, bundle);
    }

    public void jumpToUnderLoginPage(boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        openAccountPage(ACTION_UNDER_LOGIN, bundle);
    }

    public void jumpToVerifyPhonePage(int enterType, boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
        openAccountPage(ACTION_VERIFY_PHONE, bundle);
    }

    /** A page by its id is one of the account screen's own page framework, which this activity lacks. */
    public void jumpToPageId(int pageId, boolean followOtherPage, boolean dontClearPage, Bundle bundle) {
    }

    void openAccountPage(int actionId, Bundle bundle) {
        Intent intent = new Intent().setClassName(this, PHONE_ACCOUNT).putExtra("actionid", actionId);
        if (bundle != null) {
            intent.putExtra("key_bundle", bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingBar();
        super.onDestroy();
    }
}
