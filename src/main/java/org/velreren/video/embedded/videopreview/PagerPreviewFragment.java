package org.velreren.video.embedded.videopreview;

import android.graphics.Rect;

import org.velreren.video.embedded.videopreview.view.PagerPreviewView;

/** The video preview's pager screen: its videos one at a time, opened from the pressed block's rect. */
public class PagerPreviewFragment extends PreviewListFragment {

    public PagerPreviewView createPreviewView(Rect previewRect) {
        return PagerPreviewView.newInstance(helper, helper.buildPageUrl(1), previewRect);
    }

    public void setPreviewView(PagerPreviewView view) {
        setCardItemView(view);
    }
}
