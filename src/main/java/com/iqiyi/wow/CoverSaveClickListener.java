/*
 * Handles the save button the same way as the cancel button: onClick routes through
 * ViewClickAspect.aroundDebouncedOnClick via a CoverSaveClosure, and runSaveAction does the work.
 * That action asks the player for the frame at the chosen time and then closes the picker.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CoverSaveClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final CoverChooseController controller;

    static {
        initJoinPoint();
    }

    CoverSaveClickListener(CoverChooseController controller) {
        this.controller = controller;
    }
    private static void initJoinPoint() {
        Factory factory = new Factory("CoverChooseController.java", CoverSaveClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.view.CoverChooseController$3", "android.view.View", "v", "", "void"), 180);
    }

    static final void runSaveAction(CoverSaveClickListener outerInstance, View clickButton, JoinPoint jp) {
        try {
            if (outerInstance.controller.player != null) {
                // Registered before extractFrame so the controller, as OutputListener, receives
                // the frame in onFrame.
                outerInstance.controller.player.registerVideoExportListener(outerInstance.controller);
                long time = outerInstance.controller.getClampedTime();
                // After restoreSelectTime only the selector has moved, so the player is first
                // seeked to the clamped time.
                if (outerInstance.controller.seekedFlag) {
                    outerInstance.controller.player.seekToTime(time);
                }
                outerInstance.controller.player.extractFrame(time);
            }
            // Runs whether or not a player exists.
            outerInstance.controller.showCoverPicker(false);
        } finally {
            // Reports the click to the aspect even when the save work throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onClick(View view) {
        final JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
        Object[] joinPointArgs = {this, view, joinPoint};
        viewClickAspect.aroundDebouncedOnClick(new CoverSaveClosure(joinPointArgs).linkClosureAndJoinPoint(69648));
    }
}
