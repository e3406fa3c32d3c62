package com.iqiyi.qiyipingback.aspect;

import android.util.Log;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The click aspect woven around the app's click handlers: the around advice runs the handler, the
 * after advice notes the clicked view once the handler is done.
 */
public class PingbackAspect {

    private static final PingbackAspect INSTANCE = new PingbackAspect();

    public static PingbackAspect aspectOf() {
        return INSTANCE;
    }

    public static PingbackAspect getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the click handler; an exception from it is printed, not passed on, as the other click
     * aspects of the app do.
     */
    public void aroundClick(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void around(ProceedingJoinPoint joinPoint) {
        aroundClick(joinPoint);
    }

    public void aroundOnClick(ProceedingJoinPoint joinPoint) {
        aroundClick(joinPoint);
    }

    public void handleClick(ProceedingJoinPoint joinPoint) {
        aroundClick(joinPoint);
    }

    /** After a click whose body has already run: only the pingback. */
    public void handleClick(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }

    public void handlePingback(ProceedingJoinPoint joinPoint) {
        aroundClick(joinPoint);
    }

    public void aroundExecution(ProceedingJoinPoint joinPoint) {
        aroundClick(joinPoint);
    }

    public void afterClick(JoinPoint joinPoint) {
        Object[] args = joinPoint != null ? joinPoint.getArgs() : null;
        View view = args != null && args.length > 0 && args[0] instanceof View ? (View) args[0] : null;
        Log.d("PingbackAspect", "click " + (joinPoint != null ? joinPoint.getSignature() : null) + " on " + view);
    }

    public void afterAdvice(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }

    public void afterExecution(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }

    public void afterOnClick(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }

    public void onClickAfter(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }
}
