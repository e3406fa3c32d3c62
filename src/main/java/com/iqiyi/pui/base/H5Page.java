package com.iqiyi.pui.base;

import android.os.Bundle;

import com.iqiyi.psdk.base.iface.PassportApi;
import com.iqiyi.psdk.baseui.R;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

/**
 * A page that the passport service serves as a web page: it opens in the passport's web view
 * when the page is first shown, and again from the page's button.
 */
public abstract class H5Page extends AccountPage {
    /** The web page's path on the passport service. */
    protected abstract String path();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            onAction();
        }
    }

    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_web_page_tip);
    }

    @Override
    protected int actionText() {
        return R.string.psdk_page_submit;
    }

    @Override
    protected void onAction() {
        PWebViewActivity.startWithTitle(getActivity(), PassportApi.url(path()), null);
    }
}
