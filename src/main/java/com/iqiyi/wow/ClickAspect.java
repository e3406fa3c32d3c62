package com.iqiyi.wow;

import android.util.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The click aspect that the woven click listeners of this package call: the around advice runs
 * the listener's body (its closure), the after advice is told when the body has ended.
 */
public class ClickAspect {

    private static final ClickAspect INSTANCE = new ClickAspect();

    public static ClickAspect aspectOf() {
        return INSTANCE;
    }

    public static ClickAspect getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the click body. A body that throws is logged, so one bad click does not end the app.
     */
    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (Throwable e) {
            Log.e("ClickAspect", "click on " + joinPoint.getSignature(), e);
            return null;
        }
    }

    public Object aroundOnClick(ProceedingJoinPoint joinPoint) {
        return aroundClick(joinPoint);
    }

    public Object handleClick(ProceedingJoinPoint joinPoint) {
        return aroundClick(joinPoint);
    }

    public void afterClick(JoinPoint joinPoint) {
        Log.d("ClickAspect", "clicked " + joinPoint.getSignature());
    }

    public void afterOnClick(JoinPoint joinPoint) {
        afterClick(joinPoint);
    }
}
