/*
 * Exposes SharedPreferencesFactory reads and writes as a Cable service so other processes can use
 * them. mainProcess targets the process named by the app's package name, and process targets a
 * named one. Each call runs against the application context from Cable. The calls without a name
 * argument use SharedPreferencesFactory's default file.
 */
package org.velreren.basecore.ipc;

import com.iqiyi.cable.Cable;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class SharedPreferencesFactoryCable implements ISharedPreferencesFactoryCable {
	static String TAG = "SharedPreferencesFactoryCable";

	// 主进程的 SharedPreferencesFactoryCable
	public static ISharedPreferencesFactoryCable mainProcess() {
		// The package name serves as the main process's name.
		return Cable.of(ISharedPreferencesFactoryCable.class,
				SharedPreferencesFactoryCable.class,
				Cable.getAppContext().getPackageName());
	}

	public static ISharedPreferencesFactoryCable process(String process) {
		return Cable.of(ISharedPreferencesFactoryCable.class,
				SharedPreferencesFactoryCable.class, process);
	}

	public int get(String key, int defaultValue) {
		return SharedPreferencesFactory.get(Cable.getAppContext(), key,
				defaultValue);
	}

	public String get(String key, String defaultValue) {
		return SharedPreferencesFactory.get(Cable.getAppContext(), key,
				defaultValue);
	}

	/**
	 * The name argument picks the preference file for this read.
	 */
	public String get(String key, String defaultValue, String name) {
		return SharedPreferencesFactory.get(Cable.getAppContext(), key,
				defaultValue, name);
	}

	public boolean get(String key, boolean defaultValue) {
		return SharedPreferencesFactory.get(Cable.getAppContext(), key,
				defaultValue);
	}

	public void set(String key, String value) {
		// Logs each write's key and value before storing it.
		CoreLog.d("SharedPreferencesFactoryCable", "[key=", key, ", value=", value, "]");
		SharedPreferencesFactory.set(Cable.getAppContext(), key, value);
	}

	public void set(String key, String value, String name) {
		CoreLog.d("SharedPreferencesFactoryCable", "[key=", key, ", value=", value, ", sharedPreferencesName=",
				name, "]");
		SharedPreferencesFactory.set(Cable.getAppContext(), key, value, name);
	}
}
