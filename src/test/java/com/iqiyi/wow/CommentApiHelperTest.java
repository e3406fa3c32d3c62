package com.iqiyi.wow;

import android.app.Application;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.spkit.SPKit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServer;
import venus.comment.CommentDataEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The comment requests of CommentApiHelper, as the comment screen sends them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommentApiHelperTest {
    final List<Object> events = new CopyOnWriteArrayList<>();
    StandInServer server;
    Object heldContext, heldApmq;

    @Subscribe
    public void onPublished(CommentPublishEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onList(CommentDataEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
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
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBusHelper.unregister(this);
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
        ApmqContext.context = (android.content.Context) heldApmq;
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, heldContext);
    }

    <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    events.remove(event);
                    return type.cast(event);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aPublishedCommentIsListedUnderItsVideoWithItsAuthor() throws Exception {
        JSONObject session;
        try (InputStream in = new URL("http://" + server.address()
                + "/apis/login/third_login.action?type=wx&access_token=t&uid=c" + System.nanoTime()).openStream()) {
            session = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
        }
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(session.getJSONObject("userinfo").getString("uid"));
        response.cookie_qencry = session.getString("authcookie");
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportAgent.getInstance().setCurrentUserInfo(user);
        long video = System.nanoTime();

        CommentApiHelper.publishComment(1, video, 0, 0, "", "nice video", 0, 0);
        assertNotNull(await(CommentPublishEvent.class));
        CommentApiHelper.loadCommentList(1, video, 1, 20, true, 10, 0, 0, "", "", "");
        CommentDataEvent listed = await(CommentDataEvent.class);

        CommentDataEntity.Data page = listed.data.data;
        assertEquals(1, page.count);
        assertEquals("nice video", page.comments.get(0).content);
        assertEquals(session.getJSONObject("userinfo").getString("uname"), page.comments.get(0).userInfo.uname);
    }
}
