/*
 * ARouter interceptor: navigation continues at once unless bit 0x10000000 is set in the postcard's
 * extra flags, in which case it goes through the passport login aspect. loginThen does not run its
 * own body. It builds a JoinPoint from a static part created once in the class initializer and
 * packs itself, the postcard, the callback and that join point into a LoginThenClosure for
 * LoginApsect.handleNeedLogin. When the aspect proceeds, the closure calls proceed, which resumes
 * routing. The class also implements LoginParamProvider and returns the application context stored
 * by init.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;

@Interceptor(priority = 2, name = "login")
public class LoginInterceptor implements IInterceptor, LoginParamProvider {
    /**
     * Built once in the static block and shared by every loginThen call when it creates its
     * JoinPoint.
     */
    private static JoinPoint.StaticPart loginThenStaticPart = null;
    Context context;

    static {
        initStaticParts();
    }

    // describes loginThen for the login aspect
    private static void initStaticParts() {
        Factory factory;
        loginThenStaticPart = (factory = new Factory("LoginInterceptor.java", LoginInterceptor.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("2", "loginThen", "com.iqiyi.wow.router.LoginInterceptor",
                "com.alibaba.android.arouter.facade.Postcard:com.alibaba.android.arouter.facade.callback.InterceptorCallback",
                "postcard:callback", "", "void"), 29);
    }

    // body of loginThen, run by the login aspect once the user is logged in
    static final void proceed(LoginInterceptor interceptor, Postcard postcard, InterceptorCallback callback, JoinPoint joinPoint) {
        // Passes the same postcard on so ARouter moves to the next interceptor or the target.
        callback.onContinue(postcard);
    }

    @NeedLogin
    private void loginThen(Postcard postcard, InterceptorCallback callback) {
        JoinPoint joinPoint = Factory.makeJP(loginThenStaticPart, this, this, postcard, callback);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] args = {this, postcard, callback, joinPoint};
        // The order of the state array (interceptor, postcard, callback, join point) must match
        // the casts in LoginThenClosure.run.
        apsect.handleNeedLogin(new LoginThenClosure(args).linkClosureAndJoinPoint(69648));
    }


    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // routes flagged as requiring login go through the login check
        if((postcard.getExtra() & 0x10000000) == 0x10000000) {
            // For example, an extra of 0x10000001 has the bit and goes to loginThen, while
            // 0x00000001 continues at once.
            loginThen(postcard, callback);
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        // Stores the application context rather than the one passed in, so getContext returns an
        // object that lives as long as the application.
        this.context = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getRpage() {
        return "";
    }

    @Override
    public String getCe() {
        return "";
    }


}
