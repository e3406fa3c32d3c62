/*
 * Checks the page pingbacks that BaseFragment sends by itself as a page resumes and pauses.
 * CirclePage only supplies an rpage, and QuietPage also turns autoSendPagePingback off.
 * initPingbacks initialises Utils and installs QuietPingbacks with the sent queue, so each
 * PingBackData lands there. show adds the page to a set-up FragmentActivity with commitNow before
 * the test pauses it.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.qiyipingback.base.PingBackData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class CirclePage extends BaseFragment {
        @Override
        public String getRpage() {
            return "circle_list";
        }
    }

    public static class QuietPage extends CirclePage {
        @Override
        public boolean autoSendPagePingback() {
            return false;
        }
    }

    /**
     * A blocking queue lets each test wait with poll for pingbacks that arrive after the lifecycle
     * call.
     */
    final BlockingQueue<PingBackData> sent = new LinkedBlockingQueue<>();

    void initPingbacks() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        QuietPingbacks.install(app, sent);
    }

    ActivityController<FragmentActivity> show(BaseFragment page) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so it is already attached to the resumed
        // activity when show returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        return controller;
    }

    /** A page's show and hide pingbacks go out by themselves as it resumes and pauses, with its rpage. */
    @Test
    public void pageShowAndHideAreSent() throws Exception {
        initPingbacks();
        show(new CirclePage()).pause();

        // The show pingback must come first, with t 22 and the page's rpage, and the hide pingback
        // after it, with t 30 and a tm value.
        PingBackData shown = sent.poll(15, TimeUnit.SECONDS);
        assertNotNull(shown);
        assertEquals("22", shown.getParams().get("t"));
        assertEquals("circle_list", shown.getParams().get("rpage"));
        PingBackData hidden = sent.poll(15, TimeUnit.SECONDS);
        assertNotNull(hidden);
        assertEquals("30", hidden.getParams().get("t"));
        assertNotNull(hidden.getParams().get("tm"));
    }

    /** A page that turns the automatic pingbacks off sends none. */
    @Test
    public void quietPageSendsNothing() throws Exception {
        initPingbacks();
        show(new QuietPage()).pause();
        // A null after 300 ms means no pingback arrived in that window.
        assertNull(sent.poll(300, TimeUnit.MILLISECONDS));
    }
}
