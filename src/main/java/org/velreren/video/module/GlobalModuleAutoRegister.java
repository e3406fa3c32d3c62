/*
 * Runs the app's module registrars. registerModules calls six registrars one after another on the
 * calling thread, in a fixed order. registerModulesAsync instead hands three stub registrations to
 * background threads, runs a fourth on the calling thread, and then waits briefly for the others.
 */
package org.velreren.video.module;

import android.content.Context;
import android.support.annotation.Keep;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.velreren.video.router.utils.ThreadUtils;

@Keep
public class GlobalModuleAutoRegister {
    public static void registerModules(Context app, String processName) {
        PrimaryModuleRegister.registerModules(app, processName);
        ModuleRegisterqypage.registerModules(app,processName);
        SecondaryModuleRegister.registerModules(app, processName);
        CardItemView.registerModules(app, processName);
        AspectClosure.registerModules(app, processName);
        LongClickHandler.registerModules(app, processName);
    }

    private static void registerModulesStub0(Context app, String processName) {
    }


    private static void registerModulesStub1(Context app, String processName) {

    }


    private static void registerModulesStub2(Context app, String processName) {

    }

    private static void registerModulesStub3(Context app, String processName) {

    }
 public static void registerModulesAsync(Context app, final String processName) {
        final int num = 3;
        // One count per background task, so the latch reaches zero only once all three have
        // finished.
        final CountDownLatch latch = new CountDownLatch(num);
        for (int i = 0; i < num; i++) {
            // The anonymous Runnable can capture only effectively final locals, so the loop
            // counter is copied.
            final int index = i;
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (index) {
                            case 0:
                                registerModulesStub1(app, processName);
                                break;
                            case 1:
                                registerModulesStub2(app, processName);
                                break;
                            case 2:
                                registerModulesStub3(app, processName);
                                break;
                        }
                    } finally {
                        // Counting down in finally means a task that throws still releases the
                        // wait, instead of holding the caller for the full timeout.
                        latch.countDown();
                    }
                }
            }, "mm-register-thread#" + i);
        }

        // Runs on the calling thread while the three tasks proceed in parallel.
        registerModulesStub0(app, processName);

        // waits at most 600 ms for the background registrations
        try {
            // The boolean result is not checked, so after the timeout the method returns while
            // tasks may still be running.
            latch.await(600, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
    
}
