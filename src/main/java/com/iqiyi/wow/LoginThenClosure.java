/*
 * AspectJ around-closure for LoginInterceptor.loginThen. When the login aspect proceeds, run casts
 * its four saved entries back to their types and calls LoginInterceptor.proceed, returning null
 * because loginThen is void.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public class LoginThenClosure extends AroundClosure {


    public LoginThenClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] ins) {
        Object[] state = this.state;
        LoginInterceptor.proceed((LoginInterceptor) state[0], (Postcard) state[1], (InterceptorCallback) state[2], (JoinPoint) state[3]);
        return null;
    }

}
