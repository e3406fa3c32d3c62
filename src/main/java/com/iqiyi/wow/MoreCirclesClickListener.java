/*
 * Handles taps on an AddCircleViewController's more-circles link. onClick wraps the listener, the
 * view and a fresh join point in a MoreCirclesClickAction for ViewClickAspect, and
 * handleMoreCirclesClick does the work when that closure runs. That work reads the controller's
 * weak page reference and page name, so it depends on state set in the controller's constructor.
 */
package com.iqiyi.wow;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreCirclesClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickStaticPart = null;

    final AddCircleViewController viewController;

    static {
        initStaticParts();
    }

    MoreCirclesClickListener(AddCircleViewController viewController) {
        this.viewController = viewController;
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AddCircleViewController.java", MoreCirclesClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.fragment.AddCircleViewController$1",
                        "android.view.View", "v", "", "void"), 72);
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        MoreCirclesClickAction action = new MoreCirclesClickAction(new Object[]{this, view, joinPoint});
        aspect.aroundDebouncedOnClick(action.linkClosureAndJoinPoint(69648));
    }

    static final void handleMoreCirclesClick(MoreCirclesClickListener thisObject, View view, JoinPoint joinPoint) {
        try {
            // The circle list is opened only while the page is still alive; with a null or cleared
            // reference, only the pingback is sent.
            BaseStatusBarFragment page = thisObject.viewController.pageRef == null ? null : thisObject.viewController.pageRef.get();
            if (page != null) {
                CircleListActivity.startCircleListForResult(page, 35, thisObject.viewController.pageName, "circle", "more_circle");
            }
            // Sent whether or not the list opened, with empty page identifiers once the page is
            // gone.
            PingbackSender.sendClickPingback(thisObject.viewController.pageRef == null || thisObject.viewController.pageRef.get() == null ? ""
                    : thisObject.viewController.pageRef.get().getActivityCE(), thisObject.viewController.pageRef == null || thisObject.viewController.pageRef.get() == null ? "" : thisObject.viewController.pageRef.get().getActivityRpage(), "circle", "more_circle");
        } finally {
            // Kept in finally so afterClick is reported even if starting the list or sending the
            // pingback throws.
            ViewClickAspect.getInstance().afterClick(joinPoint);
        }
    }
}
