package com.velreren.shortvideo.videocap.capture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The "same style" tab of the capture screen (materials to film along with). The capture screen's
 * pager holds only the video tab here, so this tab is never shown: it holds no materials.
 */
public class TogetherFragment extends Fragment {

    public static TogetherFragment newInstance() {
        return new TogetherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
