/*
 * Checks that the WeChat entry activity is already finishing right after setup, and is still
 * finishing after a new intent is delivered.
 */
package com.iqiyi.news.sharelib.wechat;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WechatHandlerActivityTest {

    /** The manifest's WeChat entry finishes at once, on start and on a new intent. */
    @Test
    public void finishesAtOnce() {
        ActivityController<WechatHandlerActivity> controller =
                Robolectric.buildActivity(WechatHandlerActivity.class, new Intent()).setup();
        assertTrue(controller.get().isFinishing());
        // newIntent sends the intent to the running instance, which triggers its onNewIntent path.
        controller.newIntent(new Intent());
        assertTrue(controller.get().isFinishing());
    }
}
