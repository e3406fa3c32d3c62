package com.iqiyi.webcontainer.delegate;

import com.iqiyi.webcontainer.manager.WebContainerManager;

/** Installs the host's url rules (WebContainerManager.Delegate) for every web container. */
public class DelegateManager {
    private static final DelegateManager INSTANCE = new DelegateManager();

    public static DelegateManager getInstance() {
        return INSTANCE;
    }

    public void setDelegate(WebContainerManager.Delegate delegate) {
        WebContainerManager.getInstance().delegate = delegate;
    }
}
