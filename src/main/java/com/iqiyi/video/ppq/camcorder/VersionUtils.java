/*
 * Reports a fixed toolkit version string plus the device model and OS release, each read from
 * Build on first use and cached; the GPU model stays empty until setGPUModel stores it.
 */
package com.iqiyi.video.ppq.camcorder;

import android.os.Build;

public class VersionUtils {
	private static String buildModel = null;
	private static String gpuModel = null;
	private static String osVersion = null;

	public static String getVersionInfo() {
		return "videoToolBox_1.0.9";
	}

	public static synchronized String getBuildModel() {
		if (buildModel == null)
			buildModel = android.os.Build.MODEL;
		return buildModel;
	}

	/**
	 * Returns "" rather than null until a GPU model has been set.
	 */
	public static synchronized String getGPUModel() {
		if (gpuModel == null) return "";
		return gpuModel;
	}
	public static synchronized void setGPUModel(String string) {
		gpuModel = string;
	}

	public static synchronized String getOSVersion() {
		if (osVersion == null)
			osVersion = Build.VERSION.RELEASE;
		return osVersion;
	}
}
