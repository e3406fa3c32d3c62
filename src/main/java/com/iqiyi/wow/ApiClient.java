/*
 * Turns an API interface into a JDK dynamic proxy whose calls are sent through Retrofit. create
 * stores the RetrofitFactory and returns the proxy. On each interface call, the handler reads
 * @RxHost and asks its provider for the base URL. It then builds a Retrofit from the factory and
 * lets Retrofit create the real service. The call is packed into an ApiRequest and run by the
 * executor, which is a DefaultApiExecutor unless setExecutor supplied another.
 */
package com.iqiyi.wow;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class ApiClient {
	private final String tag = ApiClient.class.getSimpleName();
	RetrofitFactory retrofitFactory;
	ApiExecutor executor;

	class ApiInvocationHandler<T> implements InvocationHandler {
		private Class<T> apiClass;

		public ApiInvocationHandler(Class<T> apiClass) {
			this.apiClass = apiClass;
		}

		private Retrofit buildRetrofit(Class<?> apiClass, Method method) throws IllegalAccessException, InstantiationException {
			RxHost annotation = method.getAnnotation(RxHost.class);
			if (annotation == null)
				annotation = apiClass.getAnnotation(RxHost.class);
			if (annotation == null)
				throw new IllegalStateException("api接口类或接口方法中中必须设置@RxHost,请检查");
			int port = annotation.port();
			Class<? extends ErrorMessageProvider> clazz = annotation.provider();
			ErrorMessageProvider provider = clazz.newInstance();
			int code = annotation.messageCode();
			String baseUrl = provider.getMessage(code);
			return retrofitFactory.createRetrofit(baseUrl, port);

		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getDeclaringClass() == Object.class) {
				// equals, hashCode and toString run on the handler itself, not on a Retrofit
				// service.
				return method.invoke(this, args);
			}
			Object target = buildRetrofit(apiClass, method).create(apiClass);
			Class<?> returnType = method.getReturnType();
			// This is an exact class match, so a method declared to return a subtype of Observable
			// is rejected too.
			if (!returnType.equals(Observable.class)) {
				throw new IllegalStateException("接口返回值必须是io.reactivex.Observable");
			}
			ApiRequest request = createRequest(method, args, target);
			return getExecutor().execute(request);
		}

	}

	private <T> ApiRequest createRequest(Method method, Object[] args, T target) {

		ApiRequest.ApiRequestBuilder<T> requestBuilder = new ApiRequest.ApiRequestBuilder<T>(method, args, target);
		return requestBuilder.build();
	}

	private ApiExecutor getExecutor() {
		if (executor == null) {
			executor = new DefaultApiExecutor();
		}
		return executor;
	}

	/**
	 * 
	 * @param retrofitFactory 提供一个retrofit工厂，由客户端实现 这样到client方便添加各种配置
	 */
    @SuppressWarnings("unchecked")
	public <T> T create(RetrofitFactory retrofitFactory, Class<T> clazz) {
		// Stored on the client, so the most recent create factory serves every proxy made by this
		// client.
		this.retrofitFactory = retrofitFactory;
		return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] { clazz },
				new ApiInvocationHandler<T>(clazz));
	}
	/**
	 *
	 *
	 * executor负责对观察者的具体装饰和订阅线程池链接 ，这里只是提供了一个默认的apiExecutor
	 *
	 */
	public void setExecutor(ApiExecutor executor) {
		// A null argument is ignored, so the current executor, or the lazily created default,
		// stays.
		if(executor == null)return ;
		this.executor = executor;
	}



}
