package org.velreren.video.embedded.videopreview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.velreren.basecard.v3.page.IPage;
import org.velreren.video.embedded.videopreview.utils.VideoPreviewHelper;
import org.velreren.video.embedded.videopreview.view.PreviewPageView;

/**
 * The video preview's list screen over the activity's content: it shows its preview page, and the
 * fragment that was on top is not visible to the user while it is shown.
 */
public class PreviewListFragment extends Fragment {
    protected VideoPreviewHelper helper;
    Fragment lastFragment;
    PreviewPageView page;

    public void setHelper(VideoPreviewHelper helper) {
        this.helper = helper;
    }

    public void setLastFragment(Fragment lastFragment) {
        this.lastFragment = lastFragment;
    }

    /** The preview page's first request: the server's list for a horizontal preview, else the first page of the items collected. */
    protected String firstPageUrl() {
        return helper.isHorizontal() ? helper.getRequestUrl() : helper.buildPageUrl(1);
    }

    public PreviewPageView createCardItemView() {
        return PreviewPageView.newInstance(helper, firstPageUrl());
    }

    public void setCardItemView(PreviewPageView page) {
        this.page = page;
    }

    public IPage getPage() {
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(View.generateViewId());
        root.setBackgroundColor(Color.BLACK);
        // Touches stay on the preview instead of reaching the page under it.
        root.setClickable(true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (page != null && !page.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(view.getId(), page).commit();
        }
        if (lastFragment != null) {
            lastFragment.setUserVisibleHint(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (lastFragment != null) {
            lastFragment.setUserVisibleHint(true);
        }
        super.onDestroyView();
    }
}
