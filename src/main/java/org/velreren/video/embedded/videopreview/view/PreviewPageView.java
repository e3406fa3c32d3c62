package org.velreren.video.embedded.videopreview.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import org.velreren.video.embedded.videopreview.utils.VideoPreviewHelper;

/**
 * The preview's card page: the videos of the preview request, shown over the page the preview
 * was opened from (growing out of the pressed block's rect when given). At the list's end the
 * helper gives the next page of its items, until it has no more.
 */
public class PreviewPageView extends org.velreren.basecard.v3.page.BaseCardPageFragment {
    VideoPreviewHelper helper;
    Rect previewRect;
    boolean noMoreData;

    public static PreviewPageView newInstance(VideoPreviewHelper helper, String url) {
        return init(new PreviewPageView(), helper, url, null);
    }

    static <T extends PreviewPageView> T init(T view, VideoPreviewHelper helper, String url, Rect previewRect) {
        view.helper = helper;
        view.previewRect = previewRect;
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        view.setArguments(args);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (previewRect != null && savedInstanceState == null) {
            view.setPivotX(previewRect.centerX());
            view.setPivotY(previewRect.centerY());
            view.setScaleX(0);
            view.setScaleY(0);
            view.animate().scaleX(1).scaleY(1).setDuration(200).start();
        }
    }

    /** Adds the preview page at url after the ones shown. */
    public void loadNextPage(String url) {
        load(url);
    }

    public void onNoMoreData() {
        noMoreData = true;
    }

    @Override
    protected void loadMore() {
        if (!noMoreData && !loading && helper != null) {
            helper.processRestNextPageData();
        }
    }
}
