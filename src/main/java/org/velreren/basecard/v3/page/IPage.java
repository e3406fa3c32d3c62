package org.velreren.basecard.v3.page;

import android.app.Activity;
import android.view.KeyEvent;

/** A shown card page: the activity it lives in, and the keys it takes first. */
public interface IPage {

    Activity getActivity();

    /** True when the page used the key up. */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
