/*
 * Starts the share proxy through its static start helper from the application context and checks
 * the intent: it targets the proxy and carries FLAG_ACTIVITY_NEW_TASK. The proxy is then launched
 * with that intent. With QQ named but no QQ client, or with no platform named, the proxy finishes
 * during setup and sends one error to the caller's callback. tearDown clears the static callback
 * so that it does not leak into the next test.
 */
package com.iqiyi.news.sharelib.util;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.wow.LoginCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share proxy started for a platform whose client is missing: the caller hears why, and the proxy closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareProxyActivityTest {

    @After
    public void tearDown() {
        // The callback is static on the proxy, so it outlives each test unless it is reset here.
        ShareProxyActivity.setCallback(null);
    }

    /** A caller's callback that writes each answer into results. */
    private static LoginCallback recordInto(final List<String> results) {
        // Each answer is recorded as one string: "success <type>", "cancel" or "error <message>",
        // so a whole run can be compared as a list.
        return new LoginCallback() {
            @Override
            public void onSuccess(String loginType, HashMap<String, Object> args) {
                results.add("success " + loginType);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }

            @Override
            public void onError(Throwable error) {
                results.add("error " + error.getMessage());
            }
        };
    }

    @Test
    public void qqShareWithoutClientReportsAndCloses() {
        final List<String> results = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("platformName", "QQ");
        extras.putString("title", "A video");
        extras.putString("url", "https://example.com/v/42");
        ShareProxyActivity.start(app, extras, recordInto(results));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareProxyActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from an Application context needs NEW_TASK, and the helper is
        // called with the application.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ShareProxyActivity proxy = Robolectric.buildActivity(ShareProxyActivity.class, started).setup().get();
        assertTrue(proxy.isFinishing());
        // The list's toString should show exactly one error entry, which proves no success or
        // cancel arrived as well.
        assertEquals("[error 未安装,无法分享]", results.toString());
    }

    @Test
    public void shareWithoutPlatformReportsAndCloses() {
        final List<String> results = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putString("title", "A video");
        // platformName is left out, so the proxy reports a parameter error instead of a missing
        // client.
        ShareProxyActivity.start(RuntimeEnvironment.getApplication(), extras, recordInto(results));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareProxyActivity proxy = Robolectric.buildActivity(ShareProxyActivity.class, started).setup().get();
        assertTrue(proxy.isFinishing());
        assertEquals("[error param error!]", results.toString());
    }
}
