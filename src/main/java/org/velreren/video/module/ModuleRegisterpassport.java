package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.passportsdk.PassportExtraModule;
import com.iqiyi.passportsdk.PassportModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

/**
 * Registers the "passport" module, as ModuleRegisterqypage does "qypage": by API (v2) in the main
 * process, and on the module bus (icommunication) in every process.
 */
public class ModuleRegisterpassport {
	public static void registerModules(Context context) {
		List<String> processes = Arrays.asList(context.getPackageName());
		if (processes.contains(ModuleManager.getCurrentProcessName())) {
			ModuleManager.registerModule("passport", PassportModule.get());
			ModuleManager.registerModule("passport_extra", PassportExtraModule.get());
		}
		ModuleCenter.getInstance().initModuleProcessMap("passport", processes);
		org.velreren.video.module.icommunication.ModuleManager.getInstance()
				.registerModule("passport", PassportModule.get());
		org.velreren.video.module.icommunication.ModuleManager.getInstance().registerModule("passport_extra", PassportExtraModule.get());
	}
}
