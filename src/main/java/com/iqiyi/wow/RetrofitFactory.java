/*
 * Supplies a Retrofit for a base URL. ApiClient passes the RxHost port as the second value.
 */
package com.iqiyi.wow;

import retrofit2.Retrofit;

public interface RetrofitFactory {
	Retrofit createRetrofit(String baseUrl, int version);
}
