/*
 * Checks PlayerLauncher.launchWithHandlers, called once with a feed object and no play config and
 * once with a content id and a config from createPlayParams. Each call must start
 * VideoDetailActivity, read from the activity shadow's next started intent, and the feed call also
 * stores the feed in the static FeedHolder.feedInfo, which tearDown clears.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import venus.FeedJSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A feed card's tap opens the player page, as the feed lists call the launcher. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLauncherTest {

    @After
    public void tearDown() {
        FeedHolder.feedInfo = null;
    }

    /** Without play params the defaults are used; the page gets the feed's id and the click's page names. */
    @Test
    public void tapOpensThePlayerWithTheFeed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedJSONObject feed = new FeedJSONObject();
        feed.put("newsId", 42L);

        PlayerLauncher.launchWithHandlers(activity, null, feed, (byte) 0, null);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
        // The feed's newsId arrives as the contId extra; -1 is only the default for a missing
        // extra.
        assertEquals(42L, started.getLongExtra("contId", -1));
        assertEquals("", started.getStringExtra("s2"));
        assertNull(started.getSerializableExtra("KEY_CLICK_LOCATION"));
        assertEquals(feed, FeedHolder.feedInfo);

        // The first argument, home, comes back as the KEY_RPAGE extra.
        PlayConfig config = PlayerLauncher.createPlayParams("home", "feed_content", "feed_content");
        PlayerLauncher.launchWithHandlers(activity, null, 43L, (byte) 0, config);
        started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(43L, started.getLongExtra("contId", -1));
        assertEquals("home", started.getStringExtra("KEY_RPAGE"));
    }
}
