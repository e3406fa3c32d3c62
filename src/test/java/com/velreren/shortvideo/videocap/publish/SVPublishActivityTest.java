/*
 * Drives the publish page SVPublishActivity and the take-part page SVJpPublishActivity under
 * Robolectric against the local StandInServer, and checks each outcome by reading back what that
 * server holds or what the draft store kept. setUp does several things before any page is built:
 * it points the shared API host at the server, installs the Robolectric application as the app's
 * static context, and logs in a user whose id comes from System.nanoTime, so each test publishes
 * under its own uid. tearDown undoes each of these steps and drops the cache manager singleton.
 * Work started by a click runs off the main thread and posts back to it, so after each click a
 * test polls up to 300 times, sleeping 50 ms and idling the main looper on each pass, which is
 * about 15 seconds at most.
 */
package com.velreren.shortvideo.videocap.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.shortvideo.db.ShortVideoCacheEntry;
import com.iqiyi.shortvideo.db.ShortVideoCacheManager;
import com.iqiyi.wow.ApiHostConfig;
import com.iqiyi.wow.AppContext;
import com.iqiyi.wow.MainThreadEvents;
import com.velreren.shortvideo.videocap.publish.entity.TopicSelectEntity;
import com.velreren.shortvideo.videocap.ui.dialog.PublishResultDialog;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import server.StandInServer;

/**
 * The publish pages: opened with the edited video, the publish page publishes it to the stand-in
 * and closes; the take-part page publishes it and shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class SVPublishActivityTest {
    Application app;
    Field appContext;
    String host;
    String uid;
    ActivityController<SVPublishActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The app's sContext field is static and not public, so it is reached by reflection.
        // Setting it with a null receiver works because it is static, and tearDown sets it back to
        // null.
        appContext = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        StandInServer.shared().pointAppAt(app);
        // The config object is shared by every test in the process, so the current host is kept in
        // host for tearDown to restore.
        host = ApiHostConfig.getConfig().apiHost;
        ApiHostConfig.getConfig().apiHost = "http://" + StandInServer.shared().address();
        // Points nativeLibraryDir at the JVM's temporary directory, a path that exists on the
        // machine running the tests.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // A fresh uid per test means the list query in published() and the count checks are made
        // under an id that no earlier test used.
        uid = "sv-" + System.nanoTime();
        UserInfo user = new UserInfo();
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId(uid);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PsdkAccountManager.setCurrentUser(user);
        MainThreadEvents.reset();
    }

    @After
    public void tearDown() throws Exception {
        // controller stays null when a test fails before open(), and the take-part test keeps its
        // page in a local variable instead.
        if (controller != null) {
            controller.destroy();
        }
        PsdkAccountManager.setCurrentUser(new UserInfo());
        // The filter id lives in a singleton shared across tests, and the draft test sets it to 3.
        VideoEffectShareData.getInstance().setFilterId(0);
        ApiHostConfig.getConfig().apiHost = host;
        // Setting the singleton's static instance field to null makes the next test's
        // getInstance() build a new manager instead of reusing this test's database.
        Field store = ShortVideoCacheManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        AppContext.init(null);
        appContext.set(null, null);
    }

    /**
     * Lists the videos that the server holds for this test's uid and returns the data.videos
     * array. The "\\A" delimiter makes Scanner read the whole response as one token.
     */
    JSONArray published() throws Exception {
        InputStream in = new URL(ApiHostConfig.getConfig().apiHost + "/shortvideo/video/list?uid=" + uid).openStream();
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("videos");
    }

    /**
     * Writes a 4096-byte file of zeros as the edited video and opens the publish page on it, with
     * no draft flag. The page is kept in controller so that tearDown destroys it.
     */
    SVPublishActivity open(String title) throws Exception {
        File video = new File(app.getFilesDir(), "edited.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[4096]);
        out.close();
        ShortVideoInfo info = new ShortVideoInfo();
        info.videoPath = video.getPath();
        info.videoTitle = title;
        info.cutEnd = 3000;
        // commit() writes synchronously, so the preference is stored before setup() runs the
        // activity's lifecycle.
        app.getSharedPreferences("default_sharePreference", 0).edit().putBoolean("SVSaveToLocal", false).commit();
        Intent intent = new Intent(app, SVPublishActivity.class).putExtra("shortVideoInfo", info).putExtra("isFromDraft", false);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready when this returns.
        controller = Robolectric.buildActivity(SVPublishActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void publishingSendsTheVideoToTheServerAndCloses() throws Exception {
        SVPublishActivity activity = open("旅行日记");
        assertEquals("旅行日记", activity.titleEdit.getText().toString());

        activity.publishText.performClick();
        // The condition is re-queried on every pass, so the loop stops as soon as the server lists
        // one video for this uid.
        for (int i = 0; i < 300 && published().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONArray videos = published();
        assertEquals(1, videos.length());
        assertEquals("旅行日记", videos.getJSONObject(0).getString("title"));
        // The server reports the size of the upload, which equals the 4096 zero bytes that open()
        // wrote.
        assertEquals("4096", videos.getJSONObject(0).getString("size"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenTopicAndPrivacyReachTheServer() throws Exception {
        SVPublishActivity activity = open("私密日记");
        activity.topicLayout.performClick();
        // Clicking the topic row starts the picker. Its intent is taken here so the result can be
        // delivered as if the picker had answered.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        TopicSelectEntity topic = new TopicSelectEntity();
        topic.topicId = "5002";
        topic.topicName = "美食";
        // The topic is passed back as Gson JSON under "topic", which is the same form
        // TopicSelectActivity returns on a tap.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("topic", GsonHolder.getGson().toJson(topic)));
        activity.privacyPrivateText.performClick();

        activity.publishText.performClick();
        for (int i = 0; i < 300 && published().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONObject video = published().getJSONObject(0);
        assertEquals("5002", video.getString("topic_id"));
        // After the private option is tapped, the server records privacy as "1".
        assertEquals("1", video.getString("privacy"));
    }

    @Test
    public void aTitleWithABlockedWordIsNotPublished() throws Exception {
        SVPublishActivity activity = open("赌博技巧");

        activity.publishText.performClick();
        // No video is expected here, so the loop waits for the first toast instead.
        // getLatestToast() stays null until one is shown.
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("触发敏感词", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Checked only after the toast has appeared, so the page has had its answer. With a unique
        // uid, any listed video would have come from this attempt.
        assertEquals(0, published().length());
    }

    @Test
    public void thePlacesNearestThePhonesLastFixAreListedAndATapOneBecomesTheLocation() throws Exception {
        // With the coarse location permission granted and a last known fix set on the network
        // provider, the page's location lookup finds this point when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2398);
        fix.setLongitude(121.4997);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        SVPublishActivity activity = open("江边");
        // The place list gets its adapter only after the lookup returns, so the test waits for
        // that before touching rows.
        for (int i = 0; i < 300 && activity.tagList.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // RecyclerView creates view holders only during layout. Without this measure and layout
        // pass, findViewHolderForAdapterPosition would return null.
        activity.tagList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        activity.tagList.layout(0, 0, 1080, 200);

        TextView nearest = (TextView) activity.tagList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("陆家嘴", nearest.getText().toString());
        assertEquals("外滩", ((TextView) activity.tagList.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        // A tap on a place row sets both the shown location text and poiName on the page's
        // ShortVideoInfo.
        nearest.performClick();
        assertEquals("陆家嘴", activity.locationText.getText().toString());
        assertEquals("陆家嘴", activity.shortVideoInfo.poiName);
    }

    @Test
    public void aSavedDraftReopensFromItsRoute() throws Exception {
        SVPublishActivity activity = open("草稿一");
        // The filter id is set in the shared singleton before saving, so that the draft stores it.
        VideoEffectShareData.getInstance().setFilterId(3);
        activity.saveDraftText.performClick();
        // The draft is written off the main thread. The list is therefore queried again on each
        // pass until an entry appears.
        List<ShortVideoCacheEntry> drafts = ShortVideoCacheManager.queryAll(ShortVideoCacheManager.getInstance().getDatabase());
        for (int i = 0; i < 300 && drafts.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            drafts = ShortVideoCacheManager.queryAll(ShortVideoCacheManager.getInstance().getDatabase());
        }
        assertTrue(activity.isFinishing());
        ShortVideoInfo draft = ShortVideoInfo.fromJson(drafts.get(0).getJson());
        assertEquals("0000", draft.status);
        controller.destroy();
        // Resetting the filter to 0 means the 3 checked at the end can only have come back from
        // the reopened draft.
        VideoEffectShareData.getInstance().setFilterId(0);

        // The route is JSON passed under reg_key. Its inner biz_params carries the saved draft's
        // shortVideoId as entityID.
        String route = "{\"biz_id\":\"112\",\"biz_params\":{\"biz_sub_id\":\"5\",\"biz_params\":\"entityID=" + draft.shortVideoId + "\"}}";
        controller = Robolectric.buildActivity(SVPublishActivity.class, new Intent(app, SVPublishActivity.class).putExtra("reg_key", route)).setup();
        // The reopened page loads its ShortVideoInfo asynchronously from the route, so the field
        // stays null until then.
        for (int i = 0; i < 300 && controller.get().shortVideoInfo == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("草稿一", controller.get().titleEdit.getText().toString());
        // A page reopened from a draft shows its cancel option.
        assertEquals(View.VISIBLE, controller.get().cancelText.getVisibility());
        assertEquals(3, VideoEffectShareData.getInstance().getFilterId());
    }

    @Test
    public void aTakePartVideoIsPublishedAndItsResultShown() throws Exception {
        File video = new File(app.getFilesDir(), "take-part.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[2048]);
        out.close();
        ShortVideoInfo info = new ShortVideoInfo();
        info.videoPath = video.getPath();
        info.cutEnd = 3000;
        // jpInfo is a JSON string. Its themeName is what the page shows in themeNameView.
        info.jpInfo = "{\"themeName\":\"夏日挑战\",\"source\":1}";
        ActivityController<SVJpPublishActivity> page = Robolectric.buildActivity(SVJpPublishActivity.class,
                new Intent(app, SVJpPublishActivity.class).putExtra("shortVideoInfo", info)).setup();
        SVJpPublishActivity activity = page.get();
        assertEquals("夏日挑战", activity.themeNameView.getText().toString());

        // On the take-part page, the description typed here is what the server stores as the
        // video's title.
        activity.descInput.setText("海边的一天很开心");
        activity.publishButton.performClick();
        // The loop ends once the latest dialog shown is the publish result dialog.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof PublishResultDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ShadowDialog.getLatestDialog() instanceof PublishResultDialog);
        assertEquals("海边的一天很开心", published().getJSONObject(0).getString("title"));
        // This page is not kept in controller, so tearDown would not destroy it. It is destroyed
        // here instead.
        page.destroy();
    }

    @Test
    public void aPublishOverTheDailyLimitFailsAndStaysOnThePhone() throws Exception {
        // Uploads and publishes 20 videos for this uid directly through post(), so the page's
        // publish is the 21st.
        for (int i = 0; i < 20; i++) {
            // The upload answer carries data.fileId, which the publish form then sends as file_id.
            String file = new JSONObject(post("/shortvideo/upload?uid=" + uid + "&file_name=v.mp4", "0123")).getJSONObject("data").getString("fileId");
            post("/shortvideo/publish", "uid=" + uid + "&file_id=" + file + "&title=t" + i);
        }
        SVPublishActivity activity = open("第二十一个");

        activity.publishText.performClick();
        List<ShortVideoCacheEntry> kept = ShortVideoCacheManager.queryAll(ShortVideoCacheManager.getInstance().getDatabase());
        // Waits until the first stored draft reaches status "2001". The list is queried again on
        // each pass because the entry may be written or updated after the click.
        for (int i = 0; i < 300 && (kept.isEmpty() || !"2001".equals(ShortVideoInfo.fromJson(kept.get(0).getJson()).status)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            kept = ShortVideoCacheManager.queryAll(ShortVideoCacheManager.getInstance().getDatabase());
        }

        assertEquals("2001", ShortVideoInfo.fromJson(kept.get(0).getJson()).status);
        assertEquals("第二十一个", ShortVideoInfo.fromJson(kept.get(0).getJson()).videoTitle);
        // The server still lists exactly the 20 videos published directly, so the page's attempt
        // added none.
        assertEquals(20, published().length());
    }

    /**
     * setDoOutput(true) makes HttpURLConnection send a POST with the body written here. The whole
     * response is read back as one string.
     */
    String post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiHostConfig.getConfig().apiHost + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
