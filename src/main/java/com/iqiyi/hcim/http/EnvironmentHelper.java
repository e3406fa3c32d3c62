/*
 * Chooses which server host each messaging service talks to. init stores the application context
 * and enables debug mode only when the package name matches one of the demo ids. Outside debug
 * mode, every host getter returns its production constant from ApiConst without reading
 * preferences. In debug mode, each getter reads the stored environment through get, which falls
 * back to PRODUCTION on a missing or unknown value, and maps it to the matching ApiConst host. set
 * writes that preference, and init must run before get, set or killImApp because they use the
 * stored context.
 */
package com.iqiyi.hcim.http;

import android.content.Context;

import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;

import java.util.Arrays;

public class EnvironmentHelper {
	/**
	 * environment types
	 */
	public enum Type {
		/**
		 * set stores these constant names and parse reads them back, so renaming one makes any
		 * value saved under the old name parse as PRODUCTION.
		 */
		PRODUCTION, QUALITY_ASSURANCE, DEVELOPMENT;

		/**
		 * valueOf matches the exact, case-sensitive constant name and throws on null or unknown
		 * text, and the catch turns either case into PRODUCTION. For example, null and
		 * "development" both give PRODUCTION, while "DEVELOPMENT" gives DEVELOPMENT.
		 */
		public static Type parse(String str) {
			try{
			return Type.valueOf(str);
			} catch (Exception e) {
				return PRODUCTION;
			}
		}
	}

	/**
	 * Set by init and read by get, set and killImApp; it stays null until init runs.
	 */
	private static Context sContext;
	/**
	 * Stays false unless init finds a demo package, and while false every host getter ignores the
	 * stored environment.
	 */
	private static boolean sIsDebugMode = false;

	/**
	 * Compared exactly against the package name in isDemo; any other package never enters debug
	 * mode.
	 */
	private final static String[] DEMO_APP_ID_SET = new String[] {
			"com.iqiyi.imapp",
			"com.iqiyi.pushdemo",
			"com.stzs.im",
			"com.iqiyi.kepler"
	};

	/**
	 * 默认为正式环境
	 */
	public static Type get() {
		// Reads the saved name on every call with no caching, so a change made by set shows up in
		// the next host lookup.
		String env = HCPrefUtils.getEnvironment(sContext);
		L.d("EnvironmentHelper get: " + env);
		return Type.parse(env);
	}

	//==================================================================================================================
	public static String getApiHost() {
		final String defaultHost = ApiConst.HOST_API_PROD;

		// In a non-demo build this early return means the preference is never read, so a QA or
		// DEVELOPMENT value stored earlier has no effect.
		if (!sIsDebugMode) {
			return defaultHost;
		}
		// Every Type constant has a case here, and get never returns null because parse falls
		// back. The default branch and the final return are therefore reached only if a constant
		// is added to Type.
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_API_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_API_QA;
			case DEVELOPMENT: return ApiConst.HOST_API_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getColaApiHost() {
		final String defaultHost = ApiConst.HOST_COLA_API_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_COLA_API_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_COLA_API_QA;
			// Cola has no separate development host, so development reuses the QA host. The three
			// Hotchat getters and the Italk API and history getters below do the same.
			case DEVELOPMENT: return ApiConst.HOST_COLA_API_QA;
			default : break;
		}
		return defaultHost;
	}

	public static String getColaHistoryHost() {
		final String defaultHost = ApiConst.HOST_COLA_HISTORY_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_COLA_HISTORY_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_COLA_HISTORY_QA;
			case DEVELOPMENT: return ApiConst.HOST_COLA_HISTORY_QA;
			default : break;
		}
		return defaultHost;
	}

	public static String getColaImHost() {
		final String defaultHost = ApiConst.HOST_COLA_IM_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_COLA_IM_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_COLA_IM_QA;
			case DEVELOPMENT: return ApiConst.HOST_COLA_IM_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getHistoryHost() {
		final String defaultHost = ApiConst.HOST_HISTORY_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_HISTORY_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_HISTORY_QA;
			case DEVELOPMENT: return ApiConst.HOST_HISTORY_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getHotchatApiHost() {
		final String defaultHost = ApiConst.HOST_HOTCHAT_API_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_HOTCHAT_API_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_HOTCHAT_API_QA;
			case DEVELOPMENT: return ApiConst.HOST_HOTCHAT_API_QA;
			default : break;
		}
		return defaultHost;
	}

	public static String getHotchatImHost() {
		final String defaultHost = ApiConst.HOST_HOTCHAT_IM_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_HOTCHAT_IM_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_HOTCHAT_IM_QA;
			case DEVELOPMENT: return ApiConst.HOST_HOTCHAT_IM_QA;
			default : break;
		}
		return defaultHost;
	}

	public static String getHotchatHistHost() {
		final String defaultHost = ApiConst.HOST_HOTCHAT_HIST_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_HOTCHAT_HIST_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_HOTCHAT_HIST_QA;
			case DEVELOPMENT: return ApiConst.HOST_HOTCHAT_HIST_QA;
			default : break;
		}
		return defaultHost;
	}

	public static String getImHost() {
		final String defaultHost = ApiConst.HOST_IM_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_IM_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_IM_QA;
			case DEVELOPMENT: return ApiConst.HOST_IM_DEV_1;
			default : break;
		}
		return defaultHost;
	}

	public static String getItalkApiHost() {
		final String defaultHost = ApiConst.HOST_ITALK_API_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_ITALK_API_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_ITALK_API_QA;
			case DEVELOPMENT: return ApiConst.HOST_ITALK_API_QA;
			default : break;
		}
		return defaultHost;
	}

	public static String getItalkHistoryHost() {
		final String defaultHost = ApiConst.HOST_ITALK_HISTORY_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_ITALK_HISTORY_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_ITALK_HISTORY_QA;
			case DEVELOPMENT: return ApiConst.HOST_ITALK_HISTORY_QA;
			default : break;
		}
		return defaultHost;
	}

	public static String getItalkImHost() {
		final String defaultHost = ApiConst.HOST_ITALK_IM_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_ITALK_IM_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_ITALK_IM_QA;
			case DEVELOPMENT: return ApiConst.HOST_ITALK_IM_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getOpenApiHost() {
		final String defaultHost = ApiConst.HOST_OPEN_API_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_OPEN_API_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_OPEN_API_QA;
			case DEVELOPMENT: return ApiConst.HOST_OPEN_API_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getOpenAuthHost() {
		final String defaultHost = ApiConst.HOST_OPEN_AUTH_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_OPEN_AUTH_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_OPEN_AUTH_QA;
			case DEVELOPMENT: return ApiConst.HOST_OPEN_AUTH_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getOpenHistoryHost() {
		final String defaultHost = ApiConst.HOST_OPEN_HISTORY_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_OPEN_HISTORY_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_OPEN_HISTORY_QA;
			case DEVELOPMENT: return ApiConst.HOST_OPEN_HISTORY_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getPizzaApiHost() {
		final String defaultHost = ApiConst.HOST_PIZZA_API_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_PIZZA_API_PROD;
			// Pizza has no QA API host, so QA resolves to the development host too; the pizza
			// history getter below does the same.
			case QUALITY_ASSURANCE: return ApiConst.HOST_PIZZA_API_DEV;
			case DEVELOPMENT: return ApiConst.HOST_PIZZA_API_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getPizzaHistoryHost() {
		final String defaultHost = ApiConst.HOST_PIZZA_HISTORY_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_PIZZA_HISTORY_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_PIZZA_HISTORY_DEV;
			case DEVELOPMENT: return ApiConst.HOST_PIZZA_HISTORY_DEV;
			default : break;
		}
		return defaultHost;
	}

	public static String getPizzaImHost() {
		final String defaultHost = ApiConst.HOST_PIZZA_IM_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_PIZZA_IM_PROD;
			case QUALITY_ASSURANCE: return ApiConst.HOST_PIZZA_IM_QA;
			case DEVELOPMENT: return ApiConst.HOST_PIZZA_IM_DEV;
			default : break;
		}
		return defaultHost;
	}

	//==================================================================================================================
	public static String getTvguoImHost() {
		final String defaultHost = ApiConst.HOST_TVGUO_IM_PROD;

		if (!sIsDebugMode) {
			return defaultHost;
		}
		switch (get()) {
			case PRODUCTION: return ApiConst.HOST_TVGUO_IM_PROD;
			// Outside production, Tvguo shares the general IM hosts, so in QA and development it
			// returns the same values as getImHost.
			case QUALITY_ASSURANCE: return ApiConst.HOST_IM_QA;
			case DEVELOPMENT: return ApiConst.HOST_IM_DEV_1;
			default : break;
		}
		return defaultHost;
	}

	//==================================================================================================================
	public static void init(Context ctx) {
		// Stored before the try so that get and set can use the context even if the demo check
		// throws.
		sContext = ctx;
		// A null ctx makes getPackageName throw. The empty catch then leaves sIsDebugMode at its
		// earlier value, which is false on the first call, so the client stays on production
		// hosts.
		try {
			sIsDebugMode = isDemo(ctx);
		} catch (Exception e) {
		}
	}

	public static boolean isDebugMode() {
		return sIsDebugMode;
	}

	public static boolean isDemo(Context ctx) {
		// Wraps the array in a fresh list on each call and compares package names with equals, so
		// the match is exact and case-sensitive.
		return Arrays.asList(DEMO_APP_ID_SET).contains(ctx.getPackageName());
	}

	/**
	 * 演示应用中结束当前进程
	 */
	public static void killImApp() {
		// Checks the stored context rather than the cached flag. It throws if init was never given
		// a context, and outside the demo packages it does nothing.
		if (isDemo(sContext)) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public static void set(Type type) {
		L.d("EnvironmentHelper get: " + type.name());
		// Persists the constant name so parse can map it back. It affects host lookups only while
		// debug mode is on, and a null type throws before anything is stored.
		HCPrefUtils.setEnvironment(sContext, type.name());
	}
}
