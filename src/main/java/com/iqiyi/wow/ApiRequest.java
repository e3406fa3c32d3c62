/*
 * Holds the pieces of one proxied call: the interface method, its arguments and the
 * Retrofit-created target it will be invoked on.
 */
package com.iqiyi.wow;

import java.lang.reflect.Method;
import java.util.Map;

import org.greenrobot.eventbus.BaseEvent;

@SuppressWarnings("unused")
public final class ApiRequest<T> {
	BaseEvent event;
	Class<T> responseClass;
	Object[] args;
	Map<String, String> headers;
	Method method;
	T target;
	public T getTarget(){
		return target;
	}
	public Object[] getArgs(){
		return args;
	}
	public Method getMethod(){
		return method;
	}

    ApiRequest(ApiRequestBuilder<T> builder) {
		this.event = builder.event;
		this.responseClass = builder.responseClass;
		this.args = builder.args;
		this.headers = builder.headers;
		this.method = builder.method;
		this.target = builder.target;

	}


	public static class ApiRequestBuilder<T>{
		BaseEvent event;
		Class<T> responseClass;
		Object[] args;
		Map<String, String> headers;
		Method method;
		T target;
		/**
		 * Only method, args and target are set, so a built request carries null event,
		 * responseClass and headers.
		 */
		public ApiRequestBuilder(Method method, Object[] args, T target) {
			this.method = method;
			this.args = args;
			this.target = target;
		}
		public ApiRequest build(){
			return new ApiRequest(this);
		}
	}

}
