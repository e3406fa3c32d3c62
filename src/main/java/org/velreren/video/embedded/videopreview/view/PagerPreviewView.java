/*
 * A preview page that keeps the parent's list but makes each fling stop on a single video.
 */
package org.velreren.video.embedded.videopreview.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.velreren.video.embedded.videopreview.utils.VideoPreviewHelper;

/** The preview's videos one at a time: the list stops on one video per fling. */
public class PagerPreviewView extends PreviewPageView {

    public static PagerPreviewView newInstance(VideoPreviewHelper helper, String url, Rect previewRect) {
        return init(new PagerPreviewView(), helper, url, previewRect);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Needs the recyclerView that super.onCreateView sets up; a PagerSnapHelper settles the
        // list on the item nearest its center after each scroll.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        return view;
    }
}
