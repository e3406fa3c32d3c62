package com.iqiyi.wow;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.qiyipingback.base.PingBackData;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.spkit.SPKit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;
import venus.comment.CommentsEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The comment screen, opened with the extras CommentActivity.start puts, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    final List<Object> events = new CopyOnWriteArrayList<>();
    StandInServer server;
    Object heldContext, heldApmq;
    ActivityController<CommentActivity> controller;
    QuietPingbacks pingbacks;

    @Subscribe
    public void onPublished(CommentPublishEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLiked(CommentLikeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        Application app = RuntimeEnvironment.getApplication();
        server = StandInServer.shared();
        server.pointAppAt(app);
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        heldApmq = ApmqContext.context;
        ApmqContext.init(app);
        PluginProvider.setContext(app);
        PassportAgent.getInstance().init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        pingbacks = QuietPingbacks.install(app, new CopyOnWriteArrayList<PingBackData>());
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        if (controller != null) controller.pause().stop().destroy();
        pingbacks.restore();
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
        ApmqContext.context = (android.content.Context) heldApmq;
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, heldContext);
    }

    void signIn() throws Exception {
        JSONObject session;
        try (InputStream in = new URL("http://" + server.address()
                + "/apis/login/third_login.action?type=wx&access_token=t&uid=a" + System.nanoTime()).openStream()) {
            session = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        }
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(session.getJSONObject("userinfo").getString("uid"));
        response.cookie_qencry = session.getString("authcookie");
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportAgent.getInstance().setCurrentUserInfo(user);
    }

    CommentListAdapter2 open(long video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("s2", "feed");
        intent.putExtra("contId", video);
        intent.putExtra("qitianId", video);
        intent.putExtra("channelId", "" + video);
        intent.putExtra("contentId", video);
        intent.putExtra("showKeyboad", false);
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        CommentFragment fragment = (CommentFragment) controller.get().fragment;
        return fragment.presenter;
    }

    void waitFor(CommentListAdapter2 presenter, int comments) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && rows(presenter, 313) < comments) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static int rows(CommentListAdapter2 presenter, int type) {
        int n = 0;
        for (CommentItem item : presenter.items) if (item.viewType == type) n++;
        return n;
    }

    @Test
    public void listsTheVideosCommentsAndPostsOne() throws Exception {
        signIn();
        long video = System.nanoTime();
        CommentApiHelper.publishComment(1, video, 0, 0, "", "first!", 0, 0);
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);

        CommentListAdapter2 presenter = open(video);
        waitFor(presenter, 1);
        RecyclerView list = controller.get().findViewById(R.id.comment_recycler);
        assertEquals(1, rows(presenter, 313));
        assertEquals("first!", ((CommentsEntity) presenter.items.get(1).data).content);
        assertNotNull(list.getAdapter());

        presenter.uploadImage("second", null, true);
        waitFor(presenter, 2);
        assertEquals(2, rows(presenter, 313));
    }

    @Test
    public void repliesToAndLikesAComment() throws Exception {
        signIn();
        long video = System.nanoTime();
        CommentApiHelper.publishComment(1, video, 0, 0, "", "first!", 0, 0);
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        CommentListAdapter2 presenter = open(video);
        waitFor(presenter, 1);

        presenter.showImage(1, "a reply", null);
        end = System.currentTimeMillis() + 10000;
        while (rows(presenter, 314) < 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, rows(presenter, 314));

        events.clear();
        presenter.commentLikeClick(null, null, 1);
        end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        presenter.addPublishedItem(0, null, true);
        end = System.currentTimeMillis() + 10000;
        while ((rows(presenter, 313) < 1 || ((CommentsEntity) presenter.items.get(1).data).counterList.likes < 1)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, ((CommentsEntity) presenter.items.get(1).data).counterList.likes);
    }
}
