package com.iqiyi.qiyipingback.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The aspect around click methods bound by annotation (ButterKnife's @OnClick): runs the method.
 */
public class PingbackClickAspect {

    private static final PingbackClickAspect INSTANCE = new PingbackClickAspect();

    public static PingbackClickAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundClickMethod(ProceedingJoinPoint joinPoint) {
        PingbackAspect.aspectOf().aroundClick(joinPoint);
    }
}
