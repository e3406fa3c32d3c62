/*
 * SeekBar subclass with no behaviour of its own: each of its three constructors passes its
 * arguments straight to the matching SeekBar constructor.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The progress bar of the video views' controls.
 */
public class QYVideoViewSeekBar extends SeekBar {
    public QYVideoViewSeekBar(Context context) {
        super(context);
    }

    public QYVideoViewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QYVideoViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
