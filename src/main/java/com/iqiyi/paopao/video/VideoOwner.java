package com.iqiyi.paopao.video;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;

/**
 * The page (activity or fragment) that holds video views: its lifecycle drives them, and its tag
 * keys the one list manager of the page.
 */
public interface VideoOwner extends LifecycleOwner {
    Activity getActivity();

    String getOwnerTag();
}
