/*
 * Builds the fans and follow pages for a user id unique to the run and reads what they show once
 * the server answers. follow calls the server's follow endpoint directly over HTTP to set up
 * relations before a page opens. setUp points the app's network stack at the same server. waitFor
 * runs the main looper until the list or the empty state appears. texts collects every visible
 * text in the window, so the test does not depend on the item layout.
 */
package com.iqiyi.userinfo;

import android.app.Application;
import com.iqiyi.wow.QuietPingbacks;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.DebugEnv;
import com.iqiyi.wow.NetworkApi;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.wow.ServiceFactory;

import org.junit.After;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fans and follow lists of a user, as the stand-in server keeps the follow relations. */
@RunWith(RobolectricTestRunner.class)
public class UserFansActivityTest {
    StandInServer server;
    /**
     * Base user id for this run, offset by nanoTime so that relations stored on the shared server
     * by earlier runs do not reach this run's users.
     */
    long base;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StandInServer.shared();
        server.pointAppAt(app);
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        // the pages send their show pingbacks, as the app sets them up at launch
        pingbacks = QuietPingbacks.install(app, null);
        base = 700000000L + System.nanoTime() % 100000000L;
    }

    @After
    public void tearDown() {
        pingbacks.restore();
    }

    /**
     * Makes uid follow target on the server with a plain GET; reading one byte waits for the
     * answer, so the relation exists before the page loads.
     */
    void follow(long uid, long target) throws Exception {
        try (InputStream in = new URL("http://" + server.address() + "/atlasapi/userzone/follow?uid=" + uid + "&target=" + target).openStream()) {
            in.read();
        }
    }

    /**
     * Checks every 20 ms for up to ten seconds, running the main looper between checks; on timeout
     * it returns without failing.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Walks the view tree depth first, collecting the text of each TextView that isShown reports
     * as shown, meaning it is visible with all its ancestors and attached; hidden rows and tabs
     * are skipped.
     */
    static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void fansPageListsTheUsersThatFollowTheUser() throws Exception {
        // Two users follow base before the page opens, so the first load already holds both.
        follow(base + 1, base);
        follow(base + 2, base);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFansActivity.class).putExtra("userId", "" + base);
        final UserFansActivity activity = Robolectric.buildActivity(UserFansActivity.class, intent).setup().get();
        // Waits for the list to fill, then runs the looper once more so the items are bound to
        // views before their texts are read.
        waitFor(() -> activity.fansFragment.adapter.getItemCount() > 0);
        ShadowLooper.idleMainLooper();

        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        // Each assertion's message is the list of shown texts, which makes a failure readable.
        assertTrue(shown.toString(), shown.contains("粉丝"));
        assertTrue(shown.toString(), shown.contains("User " + (base + 1)));
        assertTrue(shown.toString(), shown.contains("User " + (base + 2)));
    }

    @Test
    public void followPageOfAUserWhoFollowsNobodyShowsTheEmptyText() throws Exception {
        // This run's base follows nobody, since its ids are new, so the follow page shows the
        // empty state and hides the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFollowActivity.class).putExtra("userId", "" + base);
        final UserFollowActivity activity = Robolectric.buildActivity(UserFollowActivity.class, intent).setup().get();
        final View empty = activity.findViewById(R.id.no_data_content);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("还没有关注的人", ((TextView) activity.findViewById(R.id.no_data_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());
    }
}
