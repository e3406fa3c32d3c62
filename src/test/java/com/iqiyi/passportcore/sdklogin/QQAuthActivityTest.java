/*
 * Checks that QQ's auth pages report a refusal, or an approval that brings no profile, to the
 * session callback as exactly one null bundle and then finish. beginSession registers a recording
 * callback with LoginSessionHolder before the activity is built. answer then hands the QQ app's
 * reply to the activity that the page started for a result.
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QQAuthActivityTest {

    /**
     * Must run before the activity is built, so that the page's report reaches this list.
     */
    private List<Bundle> beginSession() {
        final List<Bundle> results = new ArrayList<>();
        LoginSessionHolder.begin(new LoginCallback() {
            @Override
            public void onResult(Bundle result) {
                results.add(result);
            }
        });
        return results;
    }

    @Test
    public void refusedLoginReportsNullAndFinishes() {
        List<Bundle> results = beginSession();
        Activity activity = Robolectric.buildActivity(QQAuthActivity.class).setup().get();
        answer(activity, Activity.RESULT_CANCELED);
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(activity.isFinishing());
    }

    /**
     * QQInfoActivity gets RESULT_OK but no data. It must report null once, not twice, and finish.
     */
    @Test
    public void infoLoginWithoutProfileReportsNullOnce() {
        List<Bundle> results = beginSession();
        Activity activity = Robolectric.buildActivity(QQInfoActivity.class).setup().get();
        answer(activity, Activity.RESULT_OK);
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertTrue(activity.isFinishing());
    }

    /** The QQ app answers the login that the page opened it for. */
    static void answer(Activity activity, int result) {
        // Takes the intent of the activity the page last started for a result and feeds it back
        // with the given result code and null data. WbAuthActivityTest uses it too.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
    }
}
