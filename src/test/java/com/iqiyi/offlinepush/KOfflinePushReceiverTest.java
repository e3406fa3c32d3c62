package com.iqiyi.offlinepush;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.pushcore.PushConfig;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KOfflinePushReceiverTest {

    /**
     * Started once for the class; port 0 lets the system pick a free port, and address() reports
     * the one chosen.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * JUnit builds a new instance for each test, so these hold the config as it was just before
     * that test.
     */
    private final String heldDevice = PushConfig.INSTANCE.getDeviceId();
    private final String heldHost = PushConfig.INSTANCE.getOfflinePushHost();

    @After
    public void restore() {
        NegotiatedPushChannel.getInstance().negotiate(null, null);
        PushConfig.INSTANCE.init(heldDevice, heldHost);
        // tokenByType is static, so clearing it keeps tokens from carrying into later tests.
        KOfflinePushReceiver.tokenByType.clear();
    }

    /**
     * The type goes in as the decimal string of the type's value, beside the token in "msg".
     */
    private static Intent token(PushType type, String token) {
        return new Intent("com.iqiyi.pushsdk.TOKEN_MSG")
                .putExtra("msg", token).putExtra("type", String.valueOf(type.value()));
    }

    /**
     * The body is read from the error stream on any status other than 200, so a failure's text is
     * returned and shows in the assertion message.
     */
    private static String stored(String device) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address()
                + "/offlinepush/token?device_id=" + device).openConnection();
        InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    @Test
    public void onlyTheAgreedChannelsTokenIsUploadedButEveryTokenIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KOfflinePushReceiver receiver = new KOfflinePushReceiver();
        // With no channel agreed, a token is still stored locally.
        NegotiatedPushChannel.getInstance().negotiate(null, null);

        receiver.onReceive(context, token(PushType.HW_PUSH, "hw-early"));
        assertEquals("hw-early", KOfflinePushReceiver.getPushTypeToken(PushType.HW_PUSH));

        PushConfig.INSTANCE.init("dev-1", server.address());
        NegotiatedPushChannel.getInstance().negotiate(
                new BasicPushParam("key-1", "1.0", "dev-1", "com.iqiyi.wow", "wow", 2), PushType.OP_PUSH);
        receiver.onReceive(context, token(PushType.VIVO_PUSH, "vivo-1"));
        receiver.onReceive(context, token(PushType.OP_PUSH, "op-1"));
        // The VIVO token is kept even though VIVO is not the agreed channel.
        assertEquals("vivo-1", KOfflinePushReceiver.getPushTypeToken(PushType.VIVO_PUSH));

        String answer = "";
        // The upload is asynchronous, so the server is polled up to 150 times at 100 ms, about 15
        // s in all.
        for (int i = 0; i < 150 && !answer.contains("op-1"); i++) {
            Thread.sleep(100);
            answer = stored("dev-1");
        }
        assertTrue(answer, answer.contains("\"token\":\"op-1\""));
        // The type is sent as a bit mask: 1 shifted left by the type's value. A value of 2, for
        // example, would give 4.
        assertTrue(answer, answer.contains("\"type\":" + (1 << PushType.OP_PUSH.value())));
    }
}
