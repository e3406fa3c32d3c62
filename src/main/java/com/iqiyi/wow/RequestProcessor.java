/*
 * Hook that rewrites an OkHttp request and supplies the headers to add to it.
 */
package com.iqiyi.wow;

import java.util.Map;

import okhttp3.Request;

/**
*  对请求 request 的处理器：处理请求并提供其请求头
* **/
public interface RequestProcessor {
	Request processRequest(Request request);

	Map<String, String> getHeaders(Request request);
}
