package com.velreren.video.fragment;

import android.view.KeyEvent;

/** A page that sees its activity's keys first, through its key dispatcher. */
public interface KeyHandlingFragment {
    KeyEvent.Callback getKeyDispatcher();
}
