/*
 * Robolectric tests of PublishActivity, started with two clips from the same 3-byte cache file in
 * the VIDEO_ENTITY_LIST extra and draft id task_1. setUp swaps App.sContext and
 * QyContext.sAppContext for the test application, initializes utilities, preferences and Fresco,
 * points the app at the shared StandInServer and quiets pingbacks. tearDown restores the contexts
 * and pingbacks. Work done off the main looper, such as topics, the word check, joining and
 * uploading, is awaited by loops that sleep 50 ms and idle the looper, up to 300 rounds. toast and
 * text read the shown text of the latest toast and of a topic item.
 */
package com.iqiyi.creation.ui;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iqiyi.creation.draft.Draft;
import com.iqiyi.creation.draft.DraftManager;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.mp.R;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.PreviewerState;
import com.iqiyi.wow.QuietPingbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import server.StandInServer;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.creation.storage.CollectionCoverStore;
import com.iqiyi.mp.upload.FeedUploadHelper;
import com.iqiyi.reactnative.data.FragmentFeedStore;
import com.iqiyi.reactnative.reflectmodule.PGCReactCommonModule;
import com.iqiyi.reactnative.reflectmodule.PGCReactFragmentModule;

import org.json.JSONObject;
import org.velreren.context.QyContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The publish page previews the collection's clips, offers the platform's topics, keeps drafts and checks the words before publishing. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    Field context;
    Object heldContext;
    Context heldQyContext;
    QuietPingbacks pingbacks;
    /**
     * Created fresh in each setUp. One test deletes it to make the join fail, and a successful
     * publish removes it.
     */
    File video;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        heldQyContext = QyContext.sAppContext;
        QyContext.sAppContext = app;
        com.iqiyi.libraries.utils.Utils.init(app);
        com.iqiyi.spkit.SPKit.getInstance().init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        StandInServer.shared().pointAppAt(app);
        pingbacks = QuietPingbacks.install(app, null);
        // Three bytes in cacheDir, so both clips point at a file that exists.
        video = new File(app.getCacheDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    @After
    public void tearDown() throws Exception {
        context.set(null, heldContext);
        QyContext.sAppContext = heldQyContext;
        pingbacks.restore();
    }

    ActivityController<PublishActivity> open() {
        // Clip one runs 1000 to 4000 (3 s) with topic 萌宠. Clip two runs 0 to 2500 (2.5 s) with
        // transitionType 2. Together they last 5.5 s.
        String clips = "[{\"videoPath\":\"" + video.getPath() + "\",\"startTime\":1000,\"endTime\":4000,\"topicName\":\"萌宠\"},"
                + "{\"videoPath\":\"" + video.getPath() + "\",\"startTime\":0,\"endTime\":2500,\"transitionType\":2}]";
        ArrayList<Clip> list = new ArrayList<>();
        for (Clip clip : new Gson().fromJson(clips, Clip[].class)) {
            list.add(clip);
        }
        // ArrayList is used because putExtra takes it as a Serializable. Saved drafts are later
        // looked up under task_1.
        Intent intent = new Intent().putExtra("VIDEO_ENTITY_LIST", list).putExtra("draft_id", "task_1");
        return Robolectric.buildActivity(PublishActivity.class, intent).setup();
    }

    /**
     * Topics arrive off the main looper. Returns once the layout has a child, or after about 15 s
     * without one.
     */
    static void waitFor(AutoFlowLayout layout) throws InterruptedException {
        for (int i = 0; i < 300 && layout.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    static String text(View item) {
        return ((TextView) item.findViewById(R.id.tv_attr_tag)).getText().toString();
    }

    /**
     * Returns null if no toast was shown; otherwise the text of the message view inside the
     * toast's view.
     */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(org.velreren.widget.toast.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheClipsLengthAndThePlatformsTopicsNamedOnesFirst() throws Exception {
        PublishActivity activity = open().get();
        // 5.5 s of clips shows as 00:00:05, so the seconds are cut off.
        assertEquals("00:00:05", ((TextView) activity.findViewById(R.id.durationTime)).getText().toString());
        waitFor(activity.topicLayout);
        // There are six topics, with the clip's topic name first, and the add button stays visible
        // while none is chosen.
        assertEquals(6, activity.topicLayout.getChildCount());
        assertEquals("#萌宠#", text(activity.topicLayout.getChildAt(0)));
        assertEquals(View.VISIBLE, activity.addTopicButton.getVisibility());
    }

    @Test
    public void choosingAnotherTopicReplacesTheChosenOne() throws Exception {
        PublishActivity activity = open().get();
        waitFor(activity.topicLayout);
        // Choosing item 1 and then item 3 leaves only item 3 chosen. Clicking item 3 again clears
        // it and brings back the add button.
        activity.topicLayout.getChildAt(1).performClick();
        activity.topicLayout.getChildAt(3).performClick();
        assertEquals(1, activity.choosedTopicLayout.getChildCount());
        assertEquals(text(activity.topicLayout.getChildAt(3)), text(activity.choosedTopicLayout.getChildAt(0)));
        assertEquals(View.GONE, activity.addTopicButton.getVisibility());
        activity.topicLayout.getChildAt(3).performClick();
        assertEquals(0, activity.choosedTopicLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.addTopicButton.getVisibility());
    }

    @Test
    public void aSavedDraftKeepsCopiesOfTheClipsAndAnUnchangedOneLeavesAtOnce() throws Exception {
        PublishActivity activity = open().get();
        activity.titleEdit.setText("My pets");
        // The first save stores the draft under task_1 with the title and with copies of both
        // clips.
        activity.saveDraftButton.performClick();
        assertEquals(activity.getString(R.string.mp_creation_collection_saved_draft_success_tips), toast());
        Draft saved = DraftManager.getInstance().getDraft("task_1");
        assertEquals("My pets", saved.title);
        assertEquals(2, saved.clips.size());
        assertTrue(new File(saved.clips.get(0).getVideoPath()).isFile());
        // The saved path differs from the original file, so the draft keeps its own copy.
        assertFalse(video.getPath().equals(saved.clips.get(0).getVideoPath()));

        // Saving again without changes only reports that it is already saved, and back then
        // finishes the page at once.
        activity.saveDraftButton.performClick();
        assertEquals(activity.getString(R.string.mp_creation_collection_have_saved_draft_tips), toast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTitleWithASensitiveWordIsNotPublished() throws Exception {
        PublishActivity activity = open().get();
        activity.titleEdit.setText("abc");
        // Three characters are rejected with the minimum-length toast.
        activity.publishButton.performClick();
        assertEquals("标题至少5个字哦~", toast());
        // This title passes the length rule. The word check answers later, so the loop waits for a
        // second toast.
        activity.titleEdit.setText("我的赌博日记");
        activity.publishButton.performClick();
        for (int i = 0; i < 300 && ShadowToast.shownToastCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("标题内容涉嫌违规，再修改一下吧", toast());
        // A refused title keeps the page open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePreviewPlaysThroughTheClipsOnceAndHoldsOnATap() throws Exception {
        PublishActivity activity = open().get();
        NLEVideoPlayer player = activity.player;
        View button = player.findViewById(R.id.btn_pause);
        // Each tap on btn_pause toggles between playing and paused. The paused position is still
        // before the 5500 ms end.
        button.performClick();
        assertTrue(player.isPlaying());
        button.performClick();
        assertTrue(player.isPaused());
        assertTrue(player.getPlayerViewController().getPosition() < 5500);
        button.performClick();
        assertTrue(player.isPlaying());
        // 6 s of looper time plays past the 5.5 s total. The player stops in Complete at exactly
        // 5500 and shows 00:00:05.
        ShadowLooper.idleMainLooper(6000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(PreviewerState.PreviewerState_Complete, player.getPlayerViewController().getState());
        assertEquals(5500, player.getPlayerViewController().getPosition());
        assertEquals("00:00:05", ((TextView) activity.findViewById(R.id.currentTime)).getText().toString());
    }

    /**
     * The general form of waitFor: it polls done up to 300 rounds and returns whether or not done
     * became true, so callers assert afterwards.
     */
    static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aCheckedCollectionIsJoinedUploadedAndPublishedAndTheReactPagesClose() throws Exception {
        Activity reactPage = Robolectric.buildActivity(Activity.class).setup().get();
        // An activity registered with PGCReactCommonModule must also finish when publishing
        // succeeds.
        PGCReactCommonModule.register(reactPage);
        PublishActivity activity = open().get();
        activity.titleEdit.setText("我的萌宠日记");
        activity.publishButton.performClick();
        // The page finishes on publish, and the local feed store empties once the joining,
        // uploading and publishing are done.
        waitUntil(() -> activity.isFinishing());
        assertTrue(reactPage.isFinishing());

        waitUntil(() -> FragmentFeedStore.getLocalFeeds().isEmpty());
        assertTrue(FragmentFeedStore.getLocalFeeds().isEmpty());
        // One temporary cover is kept for the collection, and the source video no longer exists
        // after publishing.
        assertEquals(1, CollectionCoverStore.getTmpCoverMap(activity).toHashMap().size());
        assertFalse(video.exists());
    }

    @Test
    public void aFailedJoinIsKeptAsFailedAndRetriedFromTheJoin() throws Exception {
        PublishActivity activity = open().get();
        activity.titleEdit.setText("我的萌宠日记");
        // Deleting the clip file before publishing makes the join fail.
        assertTrue(video.delete());
        activity.publishButton.performClick();
        waitUntil(() -> FragmentFeedStore.getPublishFailureFeeds().size() == 1);
        JSONObject feed = new JSONObject(FragmentFeedStore.getLocalFeeds().get(0));
        // The failed feed is stored with status 3001 and counted by FeedUploadHelper.
        assertEquals("3001", feed.getString("status"));
        assertEquals(1, FeedUploadHelper.getFailedFeedCount());

        // The file is written back so the retry can join it.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        Object[] answer = new Object[1];
        // reUpload answers through one of two callbacks. The first sets retried and the second
        // sets refused, and the test expects the first.
        PGCReactFragmentModule.reUpload(activity, new JSONObject().put("feed", feed), args -> answer[0] = "retried", args -> answer[0] = "refused");
        assertEquals("retried", answer[0]);
        waitUntil(() -> FragmentFeedStore.getLocalFeeds().isEmpty());
        assertTrue(FragmentFeedStore.getLocalFeeds().isEmpty());
    }
}
