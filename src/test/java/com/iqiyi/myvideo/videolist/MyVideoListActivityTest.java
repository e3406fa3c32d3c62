package com.iqiyi.myvideo.videolist;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.videougc.R;
import com.iqiyi.wow.ApiHostConfig;
import com.iqiyi.wow.AppContext;
import com.iqiyi.wow.QuietPingbacks;
import com.iqiyi.wow.ServedApp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyVideoListActivityTest {
    /**
     * The API host from before the test, put back in tearDown.
     */
    String host;
    ServedApp served;
    QuietPingbacks pingbacks;
    String uid;
    ActivityController<MyVideoListActivity> controller;

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install().withImages();
        Application app = served.app;
        AppContext.init(app);
        pingbacks = QuietPingbacks.install(app, null);
        host = ApiHostConfig.getConfig().apiHost;
        ApiHostConfig.getConfig().apiHost = "http://" + StandInServer.shared().address();
        // nanoTime makes the uid unique for each test, so videos published on the shared server by
        // other tests do not appear in this user's list.
        uid = "mv-" + System.nanoTime();
        UserInfo user = new UserInfo();
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId(uid);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PsdkAccountManager.setCurrentUser(user);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        // Setting an empty UserInfo leaves the account logged out for later tests.
        PsdkAccountManager.setCurrentUser(new UserInfo());
        ApiHostConfig.getConfig().apiHost = host;
        pingbacks.restore();
        AppContext.init(null);
        served.restore();
    }

    /**
     * With a body, setDoOutput turns the request into a POST; with null it stays a GET. An empty
     * array still makes a POST. The whole response is read with the \A delimiter, and its "data"
     * object is returned.
     */
    JSONObject call(String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiHostConfig.getConfig().apiHost + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        }
    }

    void publish(String title) throws Exception {
        // Uploads 64 zero bytes to get a fileId, then publishes that file with the title and a
        // duration of 75 s. The title is not URL-encoded, so it should stay plain text.
        String fileId = call("/shortvideo/upload?uid=" + uid + "&file_name=v.mp4", new byte[64]).getString("fileId");
        call("/shortvideo/publish?uid=" + uid + "&file_id=" + fileId + "&title=" + title + "&duration=75", new byte[0]);
    }

    RecyclerView shownList(int rows) throws Exception {
        RecyclerView list = (RecyclerView) ((PtrSimpleRecyclerView) controller.get().findViewById(R.id.ptr_content_view)).getContentView();
        // Waits up to 750 × 20 ms = 15 s for exactly rows + 1 adapter items, because the extra row
        // appears after the videos.
        for (int i = 0; i < 750 && (list.getAdapter() == null || list.getAdapter().getItemCount() != rows + 1); i++) { // the videos and the "no more" row
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Layout creates the row views that the tests read with getChildAt.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theDraftButtonsPageListsTheUsersVideosNewestFirst() throws Exception {
        publish("first");
        publish("second");
        controller = Robolectric.buildActivity(MyVideoListActivity.class).setup();
        RecyclerView list = shownList(2);
        // "second" was published last, so it is row 0. Row 1 is "first", whose 75 s shows as
        // 01:15.
        assertEquals("second", ((TextView) list.getChildAt(0).findViewById(R.id.video_title_text)).getText().toString());
        assertEquals("01:15", ((TextView) list.getChildAt(1).findViewById(R.id.video_duration_text)).getText().toString());
    }

    @Test
    public void deletingARowDeletesTheVideoAtTheServer() throws Exception {
        publish("kept");
        publish("gone");
        controller = Robolectric.buildActivity(MyVideoListActivity.class).setup();
        RecyclerView list = shownList(2);
        // Row 0 is "gone", the newest video, so its more button opens the popup whose delete
        // removes it.
        list.getChildAt(0).findViewById(R.id.video_more_btn_content).performClick();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.more_pop_delete_btn).performClick();
        list = shownList(1);
        assertEquals("kept", ((TextView) list.getChildAt(0).findViewById(R.id.video_title_text)).getText().toString());
        // Asks the server directly, so the test proves the deletion reached the server and did not
        // only change the list.
        assertEquals(1, new JSONObject(new Scanner(new URL(ApiHostConfig.getConfig().apiHost + "/shortvideo/video/list?uid=" + uid)
                .openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data").getJSONArray("videos").length());
    }
}
