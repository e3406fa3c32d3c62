package org.velreren.video.embedded.videopreview;

import android.graphics.Rect;

import org.velreren.video.embedded.videopreview.view.HorizontalPreviewView;

/** The video preview's horizontal screen: its videos side by side, opened from the pressed block's rect. */
public class HorizontalPreviewFragment extends PreviewListFragment {

    public HorizontalPreviewView createPreviewView(Rect previewRect) {
        return HorizontalPreviewView.newInstance(helper, firstPageUrl(), previewRect);
    }

    public void setPreviewView(HorizontalPreviewView view) {
        setCardItemView(view);
    }
}
