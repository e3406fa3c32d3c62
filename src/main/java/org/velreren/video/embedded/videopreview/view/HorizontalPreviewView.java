/*
 * A preview page that lays its list out horizontally and asks for more items only once the row can
 * scroll no further. dismiss shrinks the view toward the pressed block before the helper removes
 * the fragment.
 */
package org.velreren.video.embedded.videopreview.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.video.embedded.videopreview.utils.VideoPreviewHelper;

/** The preview's videos side by side, scrolled across; it closes back into the rect it opened from. */
public class HorizontalPreviewView extends PreviewPageView {

    public static HorizontalPreviewView newInstance(VideoPreviewHelper helper, String url, Rect previewRect) {
        return init(new HorizontalPreviewView(), helper, url, previewRect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        return view;
    }

    @Override
    protected void loadMore() {
        // canScrollHorizontally(1) is false once the row's end is fully shown, so the parent's
        // loadMore runs only there.
        if (!recyclerView.canScrollHorizontally(1)) {
            super.loadMore();
        }
    }

    /** Shrinks back into the pressed block's rect, then its fragment is removed. */
    public void dismiss() {
        View view = getView();
        // With no view there is nothing to animate, so the fragment is removed at once.
        if (view == null) {
            helper.removeHorizontalFragment(this);
            return;
        }
        if (previewRect != null) {
            // The rect's center becomes the pivot, so the view shrinks toward the pressed block;
            // with no rect it shrinks toward its default pivot.
            view.setPivotX(previewRect.centerX());
            view.setPivotY(previewRect.centerY());
        }
        // Removal waits for the end action, so the fragment stays until the 200 ms shrink has
        // finished.
        view.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                helper.removeHorizontalFragment(HorizontalPreviewView.this);
            }
        }).start();
    }
}
