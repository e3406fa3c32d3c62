/*
 * Types codes into VerifyInviteCodeActivity and submits them against the shared server, which both
 * hands out codes and checks them. setUp points the app at that server, sets App.sContext by
 * reflection and initializes DefaultSPKit. The test walks three submissions in order. Empty input
 * is refused at once, a wrong code gets the invalid tip once the answer arrives, and the real code
 * finishes the page with RESULT_OK and marks the user verified.
 */
package com.iqiyi.wow.invitecode;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iqiyi.spkit.DefaultSPKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Entering an invite code on its page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VerifyInviteCodeActivityTest {

    StandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StandInServer.shared();
        server.pointAppAt(app);
        // What the application's attach does (App.sContext), until the start chain is in the build.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        DefaultSPKit.init(app);
    }

    /** The code that the server hands out to a user, as another user would pass it on. */
    String codeOf(String user) throws Exception {
        // Asks the server for the user's code directly over HTTP, outside the app's network stack,
        // and reads data.inviteCode from the JSON body.
        try (InputStream in = new URL("http://" + server.address() + "/atlasapi/invite/code?ppuid=" + user + "&type=1").openStream()) {
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // would throw NoSuchElementException.
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JSON.parseObject(body).getJSONObject("data").getString("inviteCode");
        }
    }

    /**
     * Polls the condition every 20 ms, idling the main looper so answers posted to it are handled.
     * It gives up after ten seconds without failing and leaves the verdict to the caller's
     * asserts.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void validCodeLetsTheUserInAndClosesThePage() throws Exception {
        String code = codeOf("42");
        Activity activity = Robolectric.buildActivity(VerifyInviteCodeActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.invite_code_input);
        final TextView tip = activity.findViewById(R.id.invite_code_tip);

        activity.findViewById(R.id.invite_code_submit).performClick();
        // The empty case is answered on the click itself, without a server round trip.
        assertEquals(activity.getString(R.string.invite_code_empty), tip.getText().toString());

        // Appending a digit gives a code the server did not hand out, so it must be refused and
        // the page must stay open.
        input.setText(code + "9");
        activity.findViewById(R.id.invite_code_submit).performClick();
        waitFor(() -> tip.length() > 0);
        assertEquals(activity.getString(R.string.invite_code_invalid), tip.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(InviteCodeManager.isVerified());

        input.setText(code);
        activity.findViewById(R.id.invite_code_submit).performClick();
        // The method reference serves as the Callable, so the wait ends once the page is
        // finishing.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertTrue(InviteCodeManager.isVerified());
    }
}
