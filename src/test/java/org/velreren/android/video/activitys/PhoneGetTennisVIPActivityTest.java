/*
 * Opens PhoneGetTennisVIPActivity with phone, nickname and deadline extras and checks three things
 * in order. First, each extra appears in its TextView. Second, a pingback carrying rpage
 * 171030_tennis_tvquanyi reaches the shared server. Third, the tips button starts the tutorial web
 * view and the back button finishes the activity. received() fetches the server's
 * /pingback/received body, and the test polls it because the pingback may arrive after setup
 * returns.
 */
package org.velreren.android.video.activitys;

import android.content.Intent;
import android.widget.TextView;

import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.velreren.qypage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.pingback.internal.global.GlobalVariableProvider;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneGetTennisVIPActivityTest {

    /**
     * Copies the response body in 1024-byte chunks until read stops returning a positive count,
     * then decodes the collected bytes as UTF-8.
     */
    static String received() throws Exception {
        InputStream in = new URL("http://" + StandInServer.shared().address() + "/pingback/received").openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    @Test
    public void showsTheGrantAndOpensTheTutorial() throws Exception {
        // Registers GlobalVariableProvider under its authority, so content-resolver calls to that
        // authority reach it while the activity runs.
        Robolectric.setupContentProvider(GlobalVariableProvider.class, "com.iqiyi.wow.pingback.global_variable");
        // Points the application at the shared server before the activity is built, so the
        // pingback sent during setup lands where received() reads it.
        StandInServer.shared().pointAppAt(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("phonenumber", "13800000000")
                .putExtra("nickname", "ace").putExtra("deadline", "2027-12-31");
        PhoneGetTennisVIPActivity activity = Robolectric.buildActivity(PhoneGetTennisVIPActivity.class, intent).setup().get();
        assertEquals("ace", ((TextView) activity.findViewById(R.id.vip_name)).getText().toString());
        assertEquals("2027-12-31", ((TextView) activity.findViewById(R.id.vip_deadline)).getText().toString());
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.vip_phone)).getText().toString());
        String answer = "";
        // Polls up to 150 times at 100 ms, about 15 seconds, and stops as soon as the page name
        // appears. The assertion below then checks the exact "rpage" JSON pair, so a match inside
        // some other field would not pass.
        for (int i = 0; i < 150 && !answer.contains("171030_tennis_tvquanyi"); i++) {
            Thread.sleep(100);
            answer = received();
        }
        assertTrue(answer, answer.contains("\"rpage\":\"171030_tennis_tvquanyi\""));

        activity.findViewById(R.id.vip_tips).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), web.getComponent().getClassName());
        // CommonWebView receives its URL inside a parcelable WebViewConfiguration under the
        // CONFIGURATION extra, not as a plain string extra.
        WebViewConfiguration configuration = web.getParcelableExtra("CONFIGURATION");
        assertEquals("http://vip.video.example/tvTutorial.html", configuration.mLoadUrl);

        activity.findViewById(R.id.vip_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
