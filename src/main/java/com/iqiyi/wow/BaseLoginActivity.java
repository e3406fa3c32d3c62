package com.iqiyi.wow;

import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;

/**
 * The passport's fragment pages (BaseAccountFragmentActivity) as the lite sign-in classes of this
 * package name them, with the one-argument page jump that they call.
 */
public class BaseLoginActivity extends BaseAccountFragmentActivity {

    /** Opens the page with the id; the subclasses handle the ids of their own pages. */
    public void jumpToPageId(int pageId) {
        jumpToPageId(pageId, false, false, null);
    }
}
