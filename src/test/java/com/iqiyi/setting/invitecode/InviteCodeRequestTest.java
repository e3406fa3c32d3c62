/*
 * Exercises RxInviteCode's request against the local server that StandInServer points the app at,
 * and checks the events it posts on EventBus. The test registers itself as a subscriber, collects
 * every BaseDataEvent in a blocking queue, and request pairs each call with its event by task id.
 * Type 0 reads the signed-in user's code and type 1 creates one. A fresh user id per run keeps
 * codes made by earlier runs on the shared server from showing up.
 */
package com.iqiyi.setting.invitecode;

import android.app.Application;

import com.iqiyi.datasource.event.base.BaseDataEvent;
import com.iqiyi.datasource.network.rxmethod.RxInviteCode;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.PluginProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import venus.invitecode.InviteCodeGetBean;
import venus.invitecode.InviteCodeGetEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The invite-code page's requests: reading the user's own code, and creating it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeRequestTest {
    /**
     * Unbounded and thread-safe, so events posted from any thread wait here until request takes
     * them.
     */
    private final BlockingQueue<BaseDataEvent> events = new LinkedBlockingQueue<>();

    /**
     * Takes every BaseDataEvent posted while registered, not only invite-code ones; request checks
     * the task id of the first one it takes.
     */
    @Subscribe
    public void onEvent(BaseDataEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application's private static context is set by reflection before the network layer
        // is pointed at the server.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        StandInServer.shared().pointAppAt(app);
        ApmqContext.init(app);
        PluginProvider.setContext(app);
        PassportAgent.getInstance().init(app);
        PassportAgent.getInstance().setCallback(IClientPassportCallbackImpl.getInstance());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so an instance left registered would keep collecting
        // events from later tests.
        EventBus.getDefault().unregister(this);
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
    }

    /**
     * A user id and the LOGIN status are all the request needs for the user to count as signed in.
     */
    private void signIn(String uid) {
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(uid);
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportAgent.getInstance().setCurrentUserInfo(user);
    }

    /**
     * Waits up to ten seconds for the next event. A timeout gives null and fails the assertion,
     * and an event of another task fails the task id check rather than being skipped.
     */
    private BaseDataEvent request(int taskId, int type) throws InterruptedException {
        RxInviteCode.requestInviteCode(taskId, type);
        BaseDataEvent event = events.poll(10, TimeUnit.SECONDS);
        assertNotNull(event);
        assertEquals(taskId, event.taskId);
        return event;
    }

    @Test
    public void aUserHasNoCodeUntilCreatingOneThatStaysValidForAMonth() throws Exception {
        signIn("invite-" + System.nanoTime());

        BaseDataEvent before = request(7, 0);
        // Code 0 is a successful read; the entity is there but holds no invite code yet.
        assertEquals(0, before.code);
        assertNull(((InviteCodeGetEntity) ((InviteCodeGetBean) before.data).data).inviteCode);

        long now = System.currentTimeMillis();
        InviteCodeGetEntity created = (InviteCodeGetEntity) ((InviteCodeGetBean) request(8, 1).data).data;
        assertEquals(6, created.inviteCode.length());
        // A month is checked as more than 29 days after a time taken before the request: 29 × 24 ×
        // 3600 × 1000 = 2,505,600,000 ms past now.
        assertTrue(created.expireTime > now + 29L * 24 * 3600 * 1000);
        assertTrue(created.url.startsWith("http"));

        // Reading again must return the created code and the same expiry, so creation is stored
        // rather than regenerated on each read.
        InviteCodeGetEntity read = (InviteCodeGetEntity) ((InviteCodeGetBean) request(9, 0).data).data;
        assertEquals(created.inviteCode, read.inviteCode);
        assertEquals(created.expireTime, read.expireTime);
    }

    @Test
    public void signedOutTheServerRefusesAndTheEventCarriesNoCode() throws Exception {
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
        BaseDataEvent event = request(10, 1);
        // Signed out, the server answers code 1 and the bean carries no entity at all.
        assertEquals(1, event.code);
        assertNull(((InviteCodeGetBean) event.data).data);
    }
}
