package org.teldetix.android.widgets.springview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Ties a list's refresh header to the banner above the list that tells what a refresh brought
 * (its loading layout and text).
 */
public class RefreshBannerHelperV2 {

    private final LinearLayout loadingLayout;
    private final SpringView springView;

    public RefreshBannerHelperV2(BaseHeader header, LinearLayout loadingLayout, TextView refreshText,
                                 SpringView springView, RecyclerView recyclerView) {
        this.loadingLayout = loadingLayout;
        this.springView = springView;
    }

    /** Hides the banner and ends a running refresh. */
    public void reset() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }
}
