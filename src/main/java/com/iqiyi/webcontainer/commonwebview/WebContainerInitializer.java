package com.iqiyi.webcontainer.commonwebview;

import com.iqiyi.webcontainer.delegate.DelegateManager;
import com.iqiyi.webcontainer.delegate.impl.DefaultDelegate;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.manager.WebContainerManager;

/** Sets up the web containers: the defaults the host left unset, and the back key that a page holds. */
public class WebContainerInitializer {
    private static final WebContainerInitializer INSTANCE = new WebContainerInitializer();

    public static WebContainerInitializer getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        if (WebContainerManager.getInstance().delegate == null) {
            DelegateManager.getInstance().setDelegate(new DefaultDelegate());
        }
    }

    /** A page that holds the back key (CommonWebView.setBackPending) hears of the press as the DOM event "qyback". */
    public void handlePendingBack() {
        QYWebContainer container = QYWebContainer.getInstance();
        if (container != null && container.getPanel() != null) {
            container.getPanel().evaluateJavascript("document.dispatchEvent(new Event('qyback'))");
        }
    }

    /** The initializer asks for no permission of its own. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
