package com.velreren.shortvideo.videocap.localvideo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pages of the local upload screen (SVLocalUploadActivity), under its tab strip.
 */
public class LocalUploadViewPager extends ViewPager {
    public LocalUploadViewPager(Context context) {
        super(context);
    }

    public LocalUploadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
