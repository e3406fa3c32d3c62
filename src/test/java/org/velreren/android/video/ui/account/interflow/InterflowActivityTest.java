/*
 * Tests InterflowActivity, the sheet offering sign-in through a partner app, on a device without
 * that app, plus the InterflowKeyHelper token encoding it relies on. Choosing the other login
 * either forwards to LiteAccountActivity with SKIP_INTERFLOW_KEY set and closes, or, when
 * OTHER_LOGIN_FINISH_KEY is given, only closes. The key tests pin down that a token decodes only
 * with the key it was encoded with and that bad input gives TOKEN_FAILED_RESULT.
 */
package org.velreren.android.video.ui.account.interflow;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.iqiyi.passportsdk.interflow.util.InterflowKeyHelper;
import com.iqiyi.psdk.baseui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner app's sign-in sheet, on a device without the partner app. */
@RunWith(RobolectricTestRunner.class)
public class InterflowActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the logo is a Fresco view, which the app starts at launch
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
    }

    @Test
    public void otherLoginOpensTheSignInPanelWithoutInterflowAndCloses() {
        // Started with no extras, so the default path for other login applies.
        InterflowActivity activity = Robolectric.buildActivity(InterflowActivity.class).setup().get();
        // the partner's state is unknown, so its sign-in is offered without a name
        assertEquals(View.GONE, activity.findViewById(R.id.tv_interflow_name).getVisibility());

        activity.findViewById(R.id.tv_other).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.velreren.android.video.ui.account.lite.LiteAccountActivity", next.getComponent().getClassName());
        // The flag tells the sign-in panel not to offer the partner app sheet again.
        assertTrue(next.getBooleanExtra(InterflowActivity.SKIP_INTERFLOW_KEY, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLoginOnlyClosesWhenAskedTo() {
        // With OTHER_LOGIN_FINISH_KEY set to 1, other login only closes the sheet and starts
        // nothing.
        Intent intent = new Intent(app, InterflowActivity.class).putExtra(InterflowActivity.OTHER_LOGIN_FINISH_KEY, 1);
        InterflowActivity activity = Robolectric.buildActivity(InterflowActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_other).performClick();

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTokenDecodesOnlyWithItsKey() {
        long key = InterflowKeyHelper.generateKey();
        // Generated keys are positive.
        assertTrue(key > 0);
        String encoded = InterflowKeyHelper.encodeToken("token-1", key);

        assertEquals("token-1", InterflowKeyHelper.parseToken(encoded, key));
        // XOR with 0xFF flips the key's low eight bits, so 0x1234 becomes 0x12CB. Decoding with
        // that different key must not yield the original token.
        assertFalse("token-1".equals(InterflowKeyHelper.parseToken(encoded, key ^ 0xFF)));
        // Input that is not a valid encoding returns TOKEN_FAILED_RESULT instead of throwing.
        assertEquals(InterflowActivity.TOKEN_FAILED_RESULT, InterflowKeyHelper.parseToken("%%%", key));
    }
}
