/*
 * Click aspect for views. onClick builds tracking parameters from the clicked view and the page
 * tracker and hands a ClickEvent to the collector; aroundOnClick and aroundDebouncedOnClick run
 * the original listener only when the click or long-click collector does not already track the
 * view, and the second also proceeds for the ButterKnife debouncing listener. The singleton is
 * made in the static block, and getInstance throws PingbackAspectException with the stored cause
 * when that failed.
 */
package com.iqiyi.wow;

import android.os.SystemClock;
import android.view.View;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

public class ViewClickAspect {

    public static ViewClickAspect INSTANCE = null;
    private static Throwable initError = null;

    /**
     * Shared by all callers through the static getters; aroundOnClick consults this one and
     * aroundDebouncedOnClick the long-click one.
     */
    static ClickCollector clickCollector = new ClickCollector();
    static ClickCollector longClickCollector = new ClickCollector();


    public static ViewClickAspect getInstance() {
        if (INSTANCE == null) {
            throw new PingbackAspectException("com.iqiyi.qiyipingback.aspect.ViewClickAspect",
                    ViewClickAspect.initError);
        } else {
            return INSTANCE;
        }
    }

    public static ClickCollector getLongClickCollector() {
        return longClickCollector;
    }

    public static ClickCollector getClickCollector() {
        return clickCollector;
    }

    private static void init() {
        INSTANCE = new ViewClickAspect();
    }

    static {
        try {
            init();
        } catch (Throwable cause) {
            ViewClickAspect.initError = cause;
        }
    }

    final String tag = "ViewClickAspect";

    public void onClick(final AdviceJoinPoint joinPoint) {
        long startAt = SystemClock.elapsedRealtime();
        try {
            Object[] params = joinPoint.getArgs();
            View view;

            // With no arguments view stays null; view.toString below then throws, the exception is
            // printed and no event is collected, though the done log is still written.
            if (params.length == 0) {
                view = null;
            } else {
                view = (View) params[0];
            }

            if (PingbackAspectLog.enabled) {
                PingbackAspectLog.debug(tag, "OnClick:" + view);
            }

            PingbackParamsBuilder.getInstance();
            // Both timing logs measure from startAt using elapsedRealtime, so device clock changes
            // do not affect them.
            ParamBuilder trackParam = ViewTrackUtils.buildTrackParam(view,
                    PingbackParamsBuilder.getPageTracker());

            ClickEvent clickEvent = new ClickEvent(view.toString());
            clickEvent.paramBuilder = trackParam;
            PingbackParamsBuilder.getInstance().getCollector().collect(clickEvent);
            if (PingbackAspectLog.enabled) {
                PingbackAspectLog.debug(tag, "onClick-collectParams[" + (SystemClock.elapsedRealtime() - startAt) + "]");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PingbackAspectLog.enabled) {
            PingbackAspectLog.debug(tag, "onClick-done[" + (SystemClock.elapsedRealtime() - startAt) + "]");
        }
    }

    public void aroundOnClick(final AroundJoinPoint joinPoint) {
        Object[] params = joinPoint.getArgs();
        View view;

        if (params.length == 0) {
            view = null;
        } else {
            view = (View) params[0];
        }

        // A null view is passed straight to isTracked when the advised method had no arguments.
        boolean isTracked = getClickCollector().isTracked(view);
        if (isTracked) {
            // Returning here skips the original listener entirely for a tracked view.
            return;
        }

        try {
            joinPoint.proceed();

        } catch (Throwable e) {
            // Throwables from the original listener are printed, not rethrown, so the click caller
            // never sees them.
            e.printStackTrace();
        }
    }

    public void aroundDebouncedOnClick(final AroundJoinPoint jp) {
        Object[] params = jp.getArgs();
        View view;

        if (params.length == 0) {
            view = null;
        } else {
            view = (View) params[0];
        }

        boolean isTracked = getLongClickCollector().isTracked(view);

        // Proceeds when the view is untracked or when the advised signature's name equals the
        // ButterKnife debouncing listener class name.
        if (isTracked && !"butterknife.internal.DebouncingOnClickListener".equals(jp.getSignature().getName())) {
            return;
        }

        try {
            jp.proceed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
