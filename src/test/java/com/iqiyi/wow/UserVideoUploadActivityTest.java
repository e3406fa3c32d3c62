/*
 * Robolectric tests of UserVideoUploadActivity, opened with the intent the editor sends after
 * exporting a video. setUp saves App's static context, puts the test Application in its place, and
 * starts the utilities, image loading, the shared server, the environment and the network.
 * tearDown restores the saved context and clears all metadata the test gave the retriever shadow.
 * Each video is a file in the cache dir, and its duration and size are declared to
 * ShadowMediaMetadataRetriever under that file's Uri. The publishing test goes through the circle
 * picker and the upload against the served app, then reads the user's works and each circle's feed
 * back from the server.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.spkit.SPKit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish page, opened as the editor opens it with the exported video. */
@RunWith(RobolectricTestRunner.class)
public class UserVideoUploadActivityTest {
    Application app;
    Field context;
    /**
     * The context held before the test, written back in tearDown so the static is left as it was
     * found.
     */
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        app = RuntimeEnvironment.getApplication();
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        ApmqContext.init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        StandInServer.shared().pointAppAt(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
    }

    @After
    public void tearDown() throws Exception {
        // Metadata is registered per data source, so without this reset a file name reused by the
        // next test would carry the old duration and size.
        ShadowMediaMetadataRetriever.reset();
        context.set(null, heldContext);
    }

    /**
     * The intent the editor sends, with draft id "draft-1". openWithVideo's later putExtra
     * replaces that id, because extras with the same key overwrite each other.
     */
    Intent exported(String path) {
        Intent intent = new Intent(app, UserVideoUploadActivity.class);
        intent.putExtra("INTENT_DRAFT_ID", "draft-1");
        intent.putExtra("INTENT_VIDEO_PATH", path);
        intent.putExtra("INTENT_EXTRA_DATA", new VideoExtraDataTransferBean());
        return intent.setAction("com.iqiyi.wow.user.video.upload");
    }

    @Test
    public void showsTheExportedVideoReadyToPublish() throws Exception {
        File video = new File(app.getCacheDir(), "draft-1.mp4");
        // The file only has to exist; its length stays 0 because the duration and size come from
        // the shadow below. aMissingVideoClosesThePage shows the page closing when the file is
        // absent.
        video.createNewFile();
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(video));
        // 12600 ms must appear as TimeUtils.formatDuration(13), so the page rounds 12.6 s up to 13
        // seconds.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12600");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");

        UserVideoUploadActivity activity = Robolectric.buildActivity(UserVideoUploadActivity.class, exported(video.getPath())).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(TimeUtils.formatDuration(13), ((TextView) activity.findViewById(R.id.vc_fragment_video_publish_video_duration)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishesEachVideoIntoItsPickedCircleAndListsItAsTheUsers() throws Exception {
        QuietPingbacks pingbacks = QuietPingbacks.install(app, null);
        ServedApp served = ServedApp.install();
        // The uid from the sign-in answer is the one the works query below asks for.
        String uid = served.signInAtServer().getJSONObject("userinfo").getString("uid");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Publishing is attempted only once NetworkMonitor reports a connection, after the main
        // looper has run the sign-in's follow-ups.
        MusicActivityTest.idleUntil(NetworkMonitor::isConnected);
        try {
            UserVideoUploadActivity first = openWithVideo("draft-1");
            // no circle yet: the page refuses
            first.findViewById(R.id.vc_fragment_video_publish_rl_upload).performClick();
            assertEquals("请先选择一个圈子再发布", ShadowToast.getTextOfLatestToast());
            // Places 0 and 1 give two different circles, which the check below confirms before
            // comparing the feeds.
            int firstCircle = pickCircle(first, 0);
            publish(first, "圈子里的一天");
            UserVideoUploadActivity second = openWithVideo("draft-2");
            int secondCircle = pickCircle(second, 1);
            publish(second, "Second video");

            // The works list comes newest first, so entry 0 must be the second video published.
            InputStream works = new URL("http://" + StandInServer.shared().address() + "/atlasapi/user/works?uid=" + uid + "&cursor=0&pageSize=4").openStream();
            JSONObject newest = new JSONObject(new Scanner(works, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("data").getJSONObject("data").getJSONArray("feeds").getJSONObject(0);
            assertEquals("Second video", newest.getJSONObject("base").getString("displayName"));
            // each video is in the feed of its own circle
            String firstFeed = served.get("/atlasapi/circle/feeds?circleId=" + firstCircle);
            String secondFeed = served.get("/atlasapi/circle/feeds?circleId=" + secondCircle);
            assertTrue(firstCircle != secondCircle);
            assertTrue(firstFeed.contains("圈子里的一天") && !firstFeed.contains("Second video"));
            assertTrue(secondFeed.contains("Second video") && !secondFeed.contains("圈子里的一天"));
        } finally {
            // server.FeedArea keeps published videos in the static PUBLISHED list; clearing it by
            // reflection keeps these videos out of feeds read by later tests.
            List<?> published = (List<?>) ReflectionHelpers.getStaticField(Class.forName("server.FeedArea"), "PUBLISHED");
            published.clear();
            served.restore();
            pingbacks.restore();
        }
    }

    /** The page opened by the editor with a new exported video of this draft. */
    UserVideoUploadActivity openWithVideo(String draft) throws Exception {
        File video = new File(app.getCacheDir(), draft + ".mp4");
        FileOutputStream out = new FileOutputStream(video);
        // 4096 zero bytes, so the upload has a non-empty file to send.
        out.write(new byte[4096]);
        out.close();
        DataSource source = DataSource.toDataSource(app, Uri.fromFile(video));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // A 72×128 frame at time 1, so a frame request at that time returns a bitmap rather than
        // nothing.
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        Intent intent = exported(video.getPath()).putExtra("INTENT_DRAFT_ID", draft);
        return Robolectric.buildActivity(UserVideoUploadActivity.class, intent).setup().get();
    }

    /** Picks the circle at this place of the page's circle list; its id. */
    int pickCircle(UserVideoUploadActivity activity, int place) throws Exception {
        // The click starts the circle picker; getNextStartedActivity takes its intent so a real
        // CircleListActivity can be built from it.
        activity.findViewById(R.id.vc_fragment_video_publish_more_circles).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        CircleListActivity circles = Robolectric.buildActivity(CircleListActivity.class, picker).setup().get();
        // Waits until the list has more than place entries, so the position to tap exists.
        MusicActivityTest.idleUntil(() -> CircleListActivityTest.listCount(circles) > place);
        RecyclerView list = CircleListActivityTest.list(circles);
        // Measuring and laying out at 1080×1920 creates the row views, without which
        // findViewHolderForAdapterPosition would find no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(place).itemView.performClick();
        Intent picked = shadowOf(circles).getResultIntent();
        // The picker's result goes back to the page as RESULT_OK for the same request intent, as
        // the system would deliver it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        // The chosen circle travels as a serializable CommunityEntity under key_circle_info; its
        // communityId identifies the feed to check.
        return ((venus.CommunityEntity) picked.getSerializableExtra("key_circle_info")).communityId;
    }

    /** Publishes under this title and waits until the upload is done. */
    void publish(UserVideoUploadActivity activity, String title) throws Exception {
        ((TextView) activity.findViewById(R.id.vc_fragment_video_publish_upload_title)).setText(title);
        // Lets the title change and any queued work settle before the toast count is taken.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The count taken before the click makes the wait require a new toast, not the success
        // toast left by an earlier publish.
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(R.id.vc_fragment_video_publish_rl_upload).performClick();
        MusicActivityTest.idleUntil(() -> ShadowToast.shownToastCount() > shown && "上传成功，已提交审核".equals(ShadowToast.getTextOfLatestToast()));
        // The upload manager must also hold no task for the signed-in user, so the next page or
        // the server queries see this upload finished.
        MusicActivityTest.idleUntil(() -> VideoUploadManager.getInstance().hasNoTask(PassportUtil.getUserId()));
    }

    @Test
    public void aMissingVideoClosesThePage() {
        // The path names a file that was never created.
        org.robolectric.android.controller.ActivityController<UserVideoUploadActivity> page =
                Robolectric.buildActivity(UserVideoUploadActivity.class, exported(new File(app.getCacheDir(), "gone.mp4").getPath())).setup();

        assertTrue(page.get().isFinishing());
        // closed as the system closes a finished page, so no frame of its form is left for the next test
        page.pause().stop().destroy();
    }
}
