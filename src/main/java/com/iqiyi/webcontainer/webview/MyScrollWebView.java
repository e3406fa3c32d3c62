package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * The web view of a web panel: over-scrolling the page's top shows the header beneath it (the
 * page's origin) when scrolling is enabled, and it remembers whether the next page may be a
 * redirect of a back step.
 */
public class MyScrollWebView extends WebView {
    private TextView headView;
    private boolean mayBeRedirect;

    public MyScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadView(TextView headView) {
        this.headView = headView;
    }

    public void setScrollEnable(boolean enable) {
        setOverScrollMode(enable ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        if (headView != null) {
            headView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isScrollToTop() {
        return getScrollY() == 0;
    }

    public boolean isMayBeRedirect() {
        return mayBeRedirect;
    }

    public void setMayBeRedirect(boolean mayBeRedirect) {
        this.mayBeRedirect = mayBeRedirect;
    }
}
