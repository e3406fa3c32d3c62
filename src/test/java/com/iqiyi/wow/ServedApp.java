package com.iqiyi.wow;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.App;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.spkit.SPKit;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import server.StandInServer;

/**
 * Tests' app against the stand-in server: the app context, its preferences and host setting, the
 * HTTP cache and clients pointed at the server, and the passport read through its plugin provider;
 * signIn signs a user in. restore() signs out and gives back the app and apmq contexts.
 */
public class ServedApp {
    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    final Object heldContext;
    final Context heldApmq = ApmqContext.context;

    public static ServedApp install() throws Exception {
        return new ServedApp();
    }

    ServedApp() throws Exception {
        server = StandInServer.shared();
        server.pointAppAt(app);
        heldContext = appContext().get(null);
        appContext().set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        ApmqContext.init(app);
        PluginProvider.setContext(app);
        PassportAgent.getInstance().init(app);
    }

    /** Fresco on this app, for pages with drawee views (its loader reads the native library folder). */
    public ServedApp withImages() {
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        return this;
    }

    /** The stand-in's answer to a GET of the path. */
    public String get(String path) throws Exception {
        try (InputStream in = new URL("http://" + server.address() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A new account at the stand-in's passport (a WeChat sign-in): its session {authcookie, userinfo}. */
    public JSONObject account() throws Exception {
        return new JSONObject(get("/apis/login/third_login.action?type=wx&access_token=t&uid=u" + System.nanoTime()))
                .getJSONObject("data");
    }

    /** Signs a new account in, at the stand-in and in the app; its session. */
    public JSONObject signInAtServer() throws Exception {
        JSONObject session = account();
        signIn(session.getJSONObject("userinfo").getString("uid"), session.getString("authcookie"));
        return session;
    }

    public void signIn(String uid, String cookie) {
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(uid);
        response.cookie_qencry = cookie;
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        PassportAgent.getInstance().setCurrentUserInfo(user);
    }

    public void restore() throws Exception {
        PassportAgent.getInstance().setCurrentUserInfo(new UserInfo());
        ApmqContext.context = heldApmq;
        appContext().set(null, heldContext);
    }

    static Field appContext() throws Exception {
        Field field = App.class.getDeclaredField("sContext");
        field.setAccessible(true);
        return field;
    }
}
