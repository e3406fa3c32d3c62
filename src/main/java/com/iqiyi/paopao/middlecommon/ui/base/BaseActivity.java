package com.iqiyi.paopao.middlecommon.ui.base;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.FragmentActivity;

import org.teldetix.datareact.ReactLifecycleOwner;

/**
 * Base of the community screens: the owner of their observers on the in-process bus is the screen.
 */
public class BaseActivity extends FragmentActivity implements ReactLifecycleOwner {

    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
