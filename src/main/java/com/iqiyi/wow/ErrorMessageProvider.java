package com.iqiyi.wow;

/**
 * 根据传入的 code 返回对应的字符串，ApiClient 将其作为 baseUrl 使用
 */
public interface ErrorMessageProvider {

	/**
	 * Receives RxHost.messageCode; ApiClient uses the result as the Retrofit base URL.
	 */
	String getMessage(int code);
}
