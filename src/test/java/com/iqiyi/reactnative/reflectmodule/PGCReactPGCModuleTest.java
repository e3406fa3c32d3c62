/*
 * Runs the React page's "PGC" module action "publishFeed" end to end against a served test app and
 * the feed database. publish sends a video feed and checks that the action answers with the
 * publishId stored for that feed. waitUntil then polls the database, running the main looper
 * between polls, until the feed reaches the expected state. setUp installs ServedApp and
 * QyContext.sAppContext. tearDown restores both, destroys the page, clears RnCache.uploadBound and
 * resets the current user to an empty UserInfo, so a signed-in user does not leak into other
 * tests.
 */
package com.iqiyi.reactnative.reflectmodule;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.mp.data.db.DbManager;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.reactnative.PGCBaseReactActivity;
import com.iqiyi.reactnative.RnCache;
import com.iqiyi.reactnative.entity.RNFeed;
import com.iqiyi.wow.ServedApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.context.QyContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The React pages' PGC publish (module "PGC"): a video feed is transcoded, uploaded and published;
 * signed out, it is kept as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PGCReactPGCModuleTest {
    ServedApp served;
    Context heldQyContext;
    ActivityController<PGCBaseReactActivity> controller;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install();
        heldQyContext = QyContext.sAppContext;
        QyContext.sAppContext = served.app;
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        RnCache.uploadBound = false;
        PsdkAccountManager.setCurrentUser(new UserInfo());
        QyContext.sAppContext = heldQyContext;
        served.restore();
    }

    /**
     * Checks the condition up to 300 times, 50 ms apart, idling the main looper each time: about
     * 15 seconds at most. It returns without failing, leaving the assertion after it to report a
     * timeout.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Returns null when no stored feed has this id, and otherwise the status field of its stored
     * JSON.
     */
    static String status(String feedItemId) throws Exception {
        String json = json(feedItemId);
        return json == null ? null : new JSONObject(json).getString("status");
    }

    /**
     * Sends a feed marked isPGC with a local video path. The answer is the first argument given to
     * the success callback.
     */
    void publish(PGCBaseReactActivity page, String feedItemId, File video) throws Exception {
        JSONObject feed = new JSONObject().put("feedItemId", feedItemId).put("feedTitle", "我的周末日记")
                .put("videoUrl", video.getPath()).put("isPGC", 1);
        Object[] answer = new Object[1];
        page.invokeModuleAction(new JSONObject().put("module", "PGC").put("action", "publishFeed")
                .put("params", new JSONObject().put("feed", feed)), args -> answer[0] = args[0], args -> answer[0] = "fail");
        // When the call returns, the stored JSON must already hold a publishId equal to the
        // answer.
        assertEquals(new JSONObject(json(feedItemId)).getString("publishId"), answer[0]);
    }

    /**
     * Linear search over the RN feeds the database returns; the first matching id wins.
     */
    static String json(String feedItemId) {
        for (RNFeed feed : DbManager.instance.getRNFeeds(false)) {
            if (feedItemId.equals(feed.getFeedItemId())) {
                return feed.getJson();
            }
        }
        return null;
    }

    @Test
    public void aVideoFeedIsPublishedWhenSignedInAndKeptAsFailedOtherwise() throws Exception {
        controller = Robolectric.buildActivity(PGCBaseReactActivity.class, new Intent().putExtra("pageName", "BLCollectionEditorView")).setup();
        PGCBaseReactActivity activity = controller.get();
        activity.getDialog().dismiss();
        File video = new File(served.app.getCacheDir(), "pgc.mp4");
        // A three-byte file is enough to serve as the video path.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        // With no signed-in user, the feed ends with status 2001 and stays in the database.
        publish(activity, "pgc-out", video);
        waitUntil(() -> "2001".equals(status("pgc-out")));
        assertEquals("2001", status("pgc-out"));

        UserInfo user = new UserInfo();
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId("1001");
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // Signed in, the same publish runs through. The record is removed when done, and a
        // transcoded copy appears next to the source as pgc_transcoded.mp4.
        PsdkAccountManager.setCurrentUser(user);
        publish(activity, "pgc-in", video);
        waitUntil(() -> status("pgc-in") == null);
        assertEquals(null, status("pgc-in"));
        assertTrue(new File(video.getPath().replace(".mp4", "_transcoded.mp4")).isFile());
    }
}
