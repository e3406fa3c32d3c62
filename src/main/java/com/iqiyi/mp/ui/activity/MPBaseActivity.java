package com.iqiyi.mp.ui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the MP screens.
 */
public class MPBaseActivity extends FragmentActivity {

    /** True once the screen is closing or gone, when callbacks must leave its views alone. */
    public boolean isFinishedOrDestroyed() {
        return isFinishing() || isDestroyed();
    }
}
