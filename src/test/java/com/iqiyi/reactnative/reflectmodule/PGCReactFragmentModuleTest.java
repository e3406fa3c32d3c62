/*
 * Checks how PGCReactFragmentModule treats locally saved collection feeds whose publishId has no
 * running work. Feeds are saved directly, and results come back through lambdas that store the
 * first argument, or a marker string, in a one-slot array. QyContext.sAppContext is pointed at the
 * test application for each test and put back afterwards.
 */
package com.iqiyi.reactnative.reflectmodule;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.context.QyContext;

import static org.junit.Assert.assertEquals;

/** A collection feed left as publishing by work that no longer runs is reset to failed, and the pages then count it. */
@RunWith(RobolectricTestRunner.class)
public class PGCReactFragmentModuleTest {
    Context heldQyContext;

    @Before
    public void setUp() {
        heldQyContext = QyContext.sAppContext;
        QyContext.sAppContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        QyContext.sAppContext = heldQyContext;
    }

    @Test
    public void aPublishingFeedWithoutRunningWorkBecomesAFailedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two feeds, with status 3000 and 1000, both pointing at a publishId with no running work.
        PGCReactFragmentModule.doSaveFragmentFeed(new JSONObject("{\"feedItemId\":\"f1\",\"status\":\"3000\",\"publishId\":\"gone\"}"));
        PGCReactFragmentModule.doSaveFragmentFeed(new JSONObject("{\"feedItemId\":\"f2\",\"status\":\"1000\",\"publishId\":\"gone\"}"));
        final Object[] answer = new Object[1];
        // Before the reset neither feed counts as failed, so count is 0.
        PGCReactFragmentModule.checkFailedFeedCount(activity, null, args -> answer[0] = args[0], args -> answer[0] = "fail");
        assertEquals(0, ((ReadableMap) answer[0]).getInt("count"));

        // The change moves each such feed up by one: 3000 becomes 3001 and 1000 becomes 1001,
        // after which both feeds count.
        PGCReactFragmentModule.changeInvalidFeedState(activity, null, args -> answer[0] = "done", args -> answer[0] = "fail");
        PGCReactFragmentModule.checkFailedFeedCount(activity, null, args -> answer[0] = args[0], args -> answer[0] = "fail");
        assertEquals(2, ((ReadableMap) answer[0]).getInt("count"));
        PGCReactFragmentModule.getFragmentLocalFeed(activity, null, args -> answer[0] = args[0], args -> answer[0] = "fail");
        // The feeds are listed in the order they were saved, f1 first.
        assertEquals("3001", new JSONObject(((ReadableMap) answer[0]).getArray("feeds").getString(0)).getString("status"));
        assertEquals("1001", new JSONObject(((ReadableMap) answer[0]).getArray("feeds").getString(1)).getString("status"));
    }

    @Test
    public void aRetryOfAFeedWithoutPublishIdAnswersFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] answer = new Object[1];
        // A feed with only a feedItemId and no publishId gets the fail callback.
        PGCReactFragmentModule.reUpload(activity, new JSONObject("{\"feed\":{\"feedItemId\":\"f3\"}}"), args -> answer[0] = "done", args -> answer[0] = "fail");
        assertEquals("fail", answer[0]);
    }
}
