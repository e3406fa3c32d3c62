/*
 * An end-to-end Robolectric test of push token upload. pointAppAtServer uses reflection to swap
 * App's private static sContext for the test application. It also points the app at the shared
 * StandInServer and rewrites ApiHostConfig's apiHost to that server's address. The test starts
 * PushClient, negotiates a channel, hands a token to the maker's receiver, then polls the server's
 * /offlinepush/token endpoint until the token appears. restore puts back the host, the negotiated
 * channel, the receiver's cached token, the push config and the old sContext.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.App;
import com.iqiyi.offlinepush.NegotiatedPushChannel;
import com.iqiyi.offlinepush.KOfflinePushReceiver;
import com.iqiyi.pushcore.PushConfig;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.vivopush.receiver.VivoPushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    private StandInServer server;
    private Field appContext;
    private Object oldAppContext;
    private ApiHostConfig.HostConfig hostConfig;
    private String oldApiHost;

    @Before
    public void pointAppAtServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        appContext = App.class.getDeclaredField("sContext");
        appContext.setAccessible(true);
        // The old value is kept so restore can put it back after the test.
        oldAppContext = appContext.get(null);
        appContext.set(null, app);
        server = StandInServer.shared();
        server.pointAppAt(app);
        hostConfig = ApiHostConfig.getConfig();
        oldApiHost = hostConfig.apiHost;
        // apiHost is changed on the shared config object, so its original string is saved first
        // and written back in @After.
        hostConfig.apiHost = "http://" + server.address();
    }

    @After
    public void restore() throws Exception {
        hostConfig.apiHost = oldApiHost;
        // Static state touched by the test is reset here. Entries in the token map are keyed by
        // the push type's value as a string, so only that one key is removed.
        NegotiatedPushChannel.getInstance().negotiate(null, null);
        Field tokens = KOfflinePushReceiver.class.getDeclaredField("tokenByType");
        tokens.setAccessible(true);
        ((Map<?, ?>) tokens.get(null)).remove(String.valueOf(PushType.VIVO_PUSH.value()));
        PushConfig.INSTANCE.init(null, null);
        appContext.set(null, oldAppContext);
    }

    private String stored(String device) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address()
                + "/offlinepush/token?device_id=" + device).openConnection();
        // HttpURLConnection.getInputStream throws on error codes, so non-200 answers are read from
        // the error stream and their body still reaches the assertion message.
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Reads 1 KB chunks until read returns -1 or 0, then decodes the whole body as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    @Test
    public void afterPushStartsTheAgreedChannelsTokenReachesTheApiHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "dev-push-7" is the device id that both the channel parameters and the server query use
        // below.
        PushClient.getInstance().init(app, "", "dev-push-7", "1.0", true, false);

        NegotiatedPushChannel.getInstance().negotiate(
                new BasicPushParam("key-7", "1.0", "dev-push-7", "com.iqiyi.wow", "wow", 2), PushType.VIVO_PUSH);
        // the maker's receiver hands its token to the app's offline push receiver by broadcast
        new VivoPushMessageReceiver().onReceive(app, new Intent().putExtra("regId", "vivo-7"));
        // Idling the main looper delivers the broadcast from the maker's receiver, so the app's
        // offline push receiver gets the token.
        shadowOf(Looper.getMainLooper()).idle();

        String answer = "";
        // The upload does not finish on the test thread, so the server is polled every 100 ms. It
        // stops once the answer contains the token, or after 150 tries (about 15 seconds).
        for (int i = 0; i < 150 && !answer.contains("vivo-7"); i++) {
            Thread.sleep(100);
            answer = stored("dev-push-7");
        }
        // The whole answer is used as the failure message, so a timeout shows what the server
        // held.
        assertTrue(answer, answer.contains("\"token\":\"vivo-7\""));
    }
}
