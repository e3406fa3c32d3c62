package com.iqiyi.wow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  该注解用来作为一个 Api接口类或接口方法的主机源头
 */
@Target({ElementType.TYPE,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RxHost {
	//不设置port时则默认为2 作为第二个参数传给 RetrofitFactory
    int port() default 2;
    //提供一个 ErrorMessageProvider 用来获取 具体运行时期的baseUrl
    Class <? extends ErrorMessageProvider> provider();
    //该messageCode 会由provider返回一个baseUrl
    int messageCode();
}
