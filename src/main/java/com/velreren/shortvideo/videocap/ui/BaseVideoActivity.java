package com.velreren.shortvideo.videocap.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the short-video screens: capture, clipping, local video, preview and publishing. They
 * use its fragment manager for their panels.
 */
public class BaseVideoActivity extends FragmentActivity {
}
