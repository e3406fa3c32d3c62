/*
 * Aspect that, once an advised Dialog method has run, hands the dialog and the first child of its
 * window's decor view to the page tracker. The singleton is created in the static initializer; a
 * failure there is kept in initError, and getInstance then throws NoAspectBoundException carrying
 * that cause. setPage2 acts only when the target implements PageInfoProvider and catches every
 * Throwable, so a tracking error is printed rather than thrown.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;

public class PageParamAspect {

    static final String TAG = "ata";

    public static PageParamAspect instance = null;
    private static Throwable initError = null;

    static {
        try {
            init();
        } catch (Throwable cause) {
            PageParamAspect.initError = cause;
        }
    }

    public static PageParamAspect getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.iqiyi.qiyipingback.aspect.PageParamAspect", PageParamAspect.initError);
        } else {
            return instance;
        }
    }

    private static void init() {
        instance = new PageParamAspect();
    }

    public void traceDialog(final ProceedingJoinPoint joinPoint) {

        final Dialog dialog = (Dialog) joinPoint.getTarget();

        // Throwables from proceed are caught here too, so an exception from the advised dialog
        // method is printed and logged instead of reaching its caller.
        try {
            joinPoint.proceed();
            ViewGroup contentContainer = (ViewGroup) dialog.getWindow().getDecorView();
            // Child 0 of the decor view is taken as the dialog's content; a decor view with no
            // children gives null, and setPage2 then receives a null view.
            ViewGroup realContent = (ViewGroup) contentContainer.getChildAt(0);

            setPage2(dialog, realContent);

        } catch (Throwable e) {
            e.printStackTrace();
            if (PingbackAspectLog.enabled) {
                PingbackAspectLog.error(getTag(), "Dialog aspect error");
            }
        }
    }

    /**
     * Targets that do not implement PageInfoProvider are skipped and logged only when
     * PingbackAspectLog is enabled.
     */
    public static void setPage2(Object object, View view) {
        try {
            if (object instanceof PageInfoProvider) {
                PageInfoProvider pageInfoProvider = (PageInfoProvider) object;
                PingbackParamsBuilder.getInstance();
                PingbackParamsBuilder.getPageTracker().setPage(pageInfoProvider, view);
            } else {
                if (PingbackAspectLog.enabled) {
                    PingbackAspectLog.debug(TAG, "not instanceof PingbackPage,just ignore.");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getTag() {
        return TAG;
    }
}
