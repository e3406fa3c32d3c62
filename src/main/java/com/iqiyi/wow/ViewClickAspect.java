package com.iqiyi.wow;

import android.os.SystemClock;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The click aspect of the app's views: the around advice runs a click's body (its closure), the
 * debounced one drops a second click on the same view within 500 ms, and the after advice
 * (onClick and its other names) is told when the body has ended.
 */
public class ViewClickAspect extends ClickAspect {
    static final long DEBOUNCE_MILLIS = 500;

    private static final ViewClickAspect INSTANCE = new ViewClickAspect();

    private final Map<Object, Long> lastClicks = new WeakHashMap<>();

    public static ViewClickAspect getInstance() {
        return INSTANCE;
    }

    public static ViewClickAspect aspectOf() {
        return INSTANCE;
    }

    /** Runs the body unless the same view was clicked less than 500 ms ago. */
    public Object aroundDebouncedOnClick(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        Object key = args != null && args.length > 0 && args[0] != null ? args[0] : joinPoint.getTarget();
        long now = SystemClock.elapsedRealtime();
        synchronized (lastClicks) {
            Long last = key == null ? null : lastClicks.get(key);
            if (last != null && now - last < DEBOUNCE_MILLIS) {
                return null;
            }
            if (key != null) {
                lastClicks.put(key, now);
            }
        }
        return aroundClick(joinPoint);
    }

    public Object aroundViewClick(ProceedingJoinPoint joinPoint) {
        return aroundClick(joinPoint);
    }

    public Object aroundBoundClick(ProceedingJoinPoint joinPoint) {
        return aroundClick(joinPoint);
    }

    /** A ButterKnife @OnClick body; ButterKnife's own listener has already dropped double taps. */
    public Object aroundButterKnifeClick(ProceedingJoinPoint joinPoint) {
        return aroundClick(joinPoint);
    }

    public void onClick(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }

    public void afterViewClick(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }

    public void onClickFinished(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }
}
