package com.iqiyi.webcontainer.delegate.impl;

import android.app.Activity;

import com.iqiyi.webcontainer.manager.WebContainerManager;

/** The url rules of a web container with no host of its own: urls stay as they are, nothing opens natively or offline. */
public class DefaultDelegate implements WebContainerManager.Delegate {
    @Override
    public String addParams(String url) {
        return url;
    }

    @Override
    public boolean isGlobalOfflineCache() {
        return false;
    }

    @Override
    public boolean loadNativeVideo(Activity activity, String url) {
        return false;
    }

    @Override
    public boolean isNativePlayerEnabled() {
        return false;
    }

    @Override
    public boolean isNativeUrl(String url) {
        return false;
    }

    @Override
    public boolean isOfflineUrl(String url) {
        return false;
    }
}
