package com.iqiyi.wow;

import android.support.v4.app.Fragment;

import org.velreren.android.video.ui.account.base.PassportBaseActivity;

/**
 * An account screen whose pages are controllers: the current one is the page standing under the
 * current page id (pages are tagged with their ids).
 */
public abstract class ControllerHost extends PassportBaseActivity {

    public Controller getController() {
        Fragment page = getSupportFragmentManager().findFragmentByTag(String.valueOf(getCurrentPageId()));
        return page instanceof Controller ? (Controller) page : null;
    }
}
