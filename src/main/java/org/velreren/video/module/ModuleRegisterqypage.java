/*
 * Registers the QYPageModule singleton under the name "qypage" with the module framework for a
 * single process.
 */
package org.velreren.video.module;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;
import org.velreren.video.qypage.QYPageModule;

public class ModuleRegisterqypage {
	public static void registerModules(Context context) {
		// Uses the package name, which is the default name of the main process on Android.
		registerModules(context, context.getPackageName());
	}

	public static void registerModules(Context context, String process) {
		List<String> processes = Arrays.asList(process);
		String currentProcessName = ModuleManager.getCurrentProcessName();
		// Only the v2 ModuleManager registration depends on matching the current process; the
		// ModuleCenter maps and the older ModuleManager below are filled in every process.
		if(processes.contains(currentProcessName)){
			ModuleManager.registerModule("qypage", 
					QYPageModule.getInstance());
		}
		
		ModuleCenter.getInstance().initModuleProcessMap("qypage", processes);
		ModuleCenter.getInstance().initModuleInstanceMap("qypage",
				"org.velreren.video.qypage.QYPageModule", 
				QYPageModule.getInstance());
		
		org.velreren.video.module.icommunication.ModuleManager.getInstance()
		 .registerModule("qypage", 
		 QYPageModule.getInstance());
	}
}
