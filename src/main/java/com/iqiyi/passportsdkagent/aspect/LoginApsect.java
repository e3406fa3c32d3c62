/*
 * Defers an intercepted method call until the user is signed in. handleNeedLogin runs the call at
 * once if the user is signed in, or if neither its target nor its caller implements
 * LoginParamProvider. Otherwise it subscribes this aspect to the event bus, opens the login dialog
 * with a random request code and values from the NeedLogin annotation and the provider, and parks
 * the join point under that code. When a LoginSuccessEvent arrives, onLogin looks up the code from
 * the event's data, proceeds with the parked call, drops the entry and unsubscribes.
 */
package com.iqiyi.passportsdkagent.aspect;

import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LoginSuccessEvent;
import com.iqiyi.passportsdkagent.client.ui.LoginActiity;
import com.iqiyi.passportsdkagent.client.ui.LoginDialog;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.LevelLogger;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.greenrobot.eventbus.Subscribe;

/**
 * 拦截需要登陆的方法
 */

@Aspect
public class LoginApsect {
    /**
     * Because aspectOf returns only this object, every intercepted call shares the one map and
     * event-bus registration below.
     */
    private static final LoginApsect INSTANCE = new LoginApsect();

    /** The one instance that the woven call sites reach, as for every singleton aspect. */
    public static LoginApsect aspectOf() {
        return INSTANCE;
    }

    /**
     * Pending join points keyed by request code; entries are added in handleNeedLogin after the
     * dialog call and removed only in onLogin.
     */
    Map<Integer, SoftReference<ProceedingJoinPoint>> proceedMap = new HashMap<>();
    final String TAG = LoginApsect.class.getSimpleName();

    /** 获取 NeedLogin 注解 */
    private NeedLogin getLoginAnn(ProceedingJoinPoint proceedingJoinPoint) {
        // A call without a target (a static method) looks the method up on its declaring type.
        Class<?> targetClass = proceedingJoinPoint.getTarget() != null ? proceedingJoinPoint.getTarget().getClass() : proceedingJoinPoint.getSignature().getDeclaringType();
        String classname = targetClass.getSimpleName();
        String methodName = proceedingJoinPoint.getSignature().getName();
        Object[] parameterValues = proceedingJoinPoint.getArgs();
        Class<?>[] parameterTypes = ((MethodSignature)proceedingJoinPoint.getSignature()).getParameterTypes();
        Method method = null;
        try {
            // getDeclaredMethod looks only at methods declared by targetClass itself, so a method
            // the runtime class inherits makes the lookup throw, and null comes back, leaving
            // handleNeedLogin on its defaults.
            method = targetClass.getDeclaredMethod(methodName, parameterTypes);//带参数方法
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if(method==null){
            return null;
        }
        NeedLogin needLogin = method.getAnnotation(NeedLogin.class);//方法上定义的切面注解<代表切入点需要登陆>
        return  needLogin;
    }

    public void handleNeedLogin(ProceedingJoinPoint proceedingJoinPoint) {
        // Only calls whose target or caller can supply login parameters are gated; any other call
        // proceeds unchanged.
        if ((proceedingJoinPoint.getTarget()instanceof LoginParamProvider) || (proceedingJoinPoint.getThis() instanceof LoginParamProvider)) {
            if (!PassportUtil.isLogin()) {
                // Registering before the dialog opens lets onLogin receive the LoginSuccessEvent
                // that carries this request's code.
                EventBusHelper.register(this);
                LoginParamProvider loginParamProvider = null;
                try {
                    // If the target is not a provider, the cast fails and the caller is used
                    // instead. A null target casts to null, so the caller is used then as well.
                    loginParamProvider = (LoginParamProvider) proceedingJoinPoint.getTarget();
                    if (loginParamProvider == null) {
                        loginParamProvider = (LoginParamProvider) proceedingJoinPoint.getThis();
                    }
                } catch (Exception e) {
                    loginParamProvider = (LoginParamProvider) proceedingJoinPoint.getThis();
                }
                if (loginParamProvider == null) {
                    throw new IllegalStateException("this should never happened");
                }


                // A value from 0 to Integer.MAX_VALUE - 1 that links the dialog to the proceedMap
                // entry; onLogin matches it against the event's data.requestCode.
                int requestCode = new Random().nextInt(Integer.MAX_VALUE);
                final NeedLogin needLogin = getLoginAnn(proceedingJoinPoint);
                LevelLogger.debug(TAG,"needLogin is "+needLogin);
                // Without a NeedLogin annotation the dialog gets login source 0 and an empty seat
                // and title.
                int loginFrom = needLogin==null?0:needLogin.value();
                String rSeate = needLogin==null?"":needLogin.rseat();

                String dialogTitle = needLogin==null?"":needLogin.strTitle();
                LevelLogger.debug(TAG," dialogTitle "+dialogTitle);
                LoginActiity.showLoginDialog(loginParamProvider.getContext(), loginFrom, dialogTitle, loginParamProvider.getRpage(), loginParamProvider.getCe(),rSeate,requestCode,
                        new LoginDialog.LoginShowOrHideInterface() {
                            @Override
                            public void onLoginShow() {
                                Object _target = null;
                                // The target is checked before the caller; if neither implements
                                // the show/hide interface, no notice is sent.
                                if(proceedingJoinPoint.getTarget()instanceof LoginParamProviderWithShowHide)
                                {
                                    _target = proceedingJoinPoint.getTarget();
                                }else if((proceedingJoinPoint.getThis()instanceof LoginParamProviderWithShowHide)){
                                    _target = proceedingJoinPoint.getThis();
                                }else{
                                    return;
                                }
                                ((LoginParamProviderWithShowHide)_target).onDialogShow();
                            }

                            @Override
                            public void onLoginHide() {

                                Object _target = null;
                                if(proceedingJoinPoint.getTarget()instanceof LoginParamProviderWithShowHide)
                                {
                                    _target = proceedingJoinPoint.getTarget();
                                }else if((proceedingJoinPoint.getThis()instanceof LoginParamProviderWithShowHide)){
                                    _target = proceedingJoinPoint.getThis();
                                }else{
                                    return;
                                }
                                ((LoginParamProviderWithShowHide)_target).onDialogHide();
                            }
                        });
                // The soft reference does not by itself keep the join point reachable; if it has
                // been cleared when login succeeds, onLogin gets null and skips the call.
                proceedMap.put(requestCode, new SoftReference<>(proceedingJoinPoint));
            } else {
                try {
                    // Any Throwable from the method is printed and not rethrown, so the
                    // intercepted caller never sees it.
                    proceedingJoinPoint.proceed();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } else {
            try {
                proceedingJoinPoint.proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Subscribe
    public void onLogin(LoginSuccessEvent loginSuccessEvent) {
        // Returning here, before the unregister call, leaves this aspect subscribed when an event
        // has no data.
        if(loginSuccessEvent.data==null){return;}
        int requestCode = loginSuccessEvent.data.requestCode;
        SoftReference<ProceedingJoinPoint> proceedingJointPoin = proceedMap.get(requestCode);
        // A code with no entry, or a cleared reference, skips the call, but the aspect is still
        // unregistered below.
        if (proceedingJointPoin != null && proceedingJointPoin.get() != null) {
            try {
                proceedingJointPoin.get().proceed();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Removing after proceeding means a second event with the same code finds nothing and
            // cannot run the call twice.
            proceedMap.remove(requestCode);
        }
        EventBusHelper.unregister(this);
    }

}
