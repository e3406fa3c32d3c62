package com.iqiyi.passportsdk.http;

import com.iqiyi.passportsdk.LoginResultHolder;

/** The passport's requests that callers hand it, sent to the passport server (LoginResultHolder.HttpClient). */
public class HttpRequestImpl extends LoginResultHolder.HttpClient {
}
