/*
 * Checks that WbAuthActivity reports a refusal by the Weibo app to the session callback begun with
 * LoginSessionHolder as exactly one null bundle and then finishes. The refusal is delivered
 * through QQAuthActivityTest.answer.
 */
package com.iqiyi.passportcore.sdklogin;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WbAuthActivityTest {

    @Test
    public void refusedLoginReportsNullAndFinishes() {
        final List<Bundle> results = new ArrayList<>();
        // The session begins before the activity is built, so the page's report reaches this list.
        LoginSessionHolder.begin(new LoginCallback() {
            @Override
            public void onResult(Bundle result) {
                results.add(result);
            }
        });
        Activity activity = Robolectric.buildActivity(WbAuthActivity.class).setup().get();
        QQAuthActivityTest.answer(activity, Activity.RESULT_CANCELED);
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(activity.isFinishing());
    }
}
