package org.velreren.android.video.ui.account.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * The passport pages built of fragments: they show a wait dialog while a request runs, and close
 * with the transition they ask for.
 */
public class BaseAccountFragmentActivity extends FragmentActivity {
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

    @Override
    protected void onDestroy() {
        dismissLoadingBar();
        super.onDestroy();
    }
}
