package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import venus.FeedsInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A circle page as the discover page's circle cards open it: a signed-in user's tap on its join
 * button joins it for that user (through the login aspect's closure); its feed of cards, all or
 * of the uploaders the user follows, plays a video in place, and is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleJoinTest {
    ServedApp served;
    QuietPingbacks pingbacks;
    ActivityController<CircleActivity> controller;
    PumaPlayers players;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (players != null) {
            players.restore();
        }
        java.lang.reflect.Field registry = CardRegistry.class.getDeclaredField("instance");
        registry.setAccessible(true);
        ((CardRegistry) registry.get(null)).blockMap = null;
        ((CardRegistry) registry.get(null)).listener = null;
        pingbacks.restore();
        served.restore();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    CircleFragment open(int circleId) throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Activity discover = Robolectric.buildActivity(Activity.class).setup().get();
        CircleActivity.startCircle(discover, circleId, "discover", "circle_card", "circle_card", null);
        Intent started = shadowOf(discover).getNextStartedActivity();
        controller = Robolectric.buildActivity(CircleActivity.class, started).setup();
        final CircleFragment page = (CircleFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        waitFor(() -> page.community != null);
        return page;
    }

    @Test
    public void joinButtonJoinsTheCircle() throws Exception {
        String wechatId = "u" + System.nanoTime();
        signInWith(wechatId);
        final CircleFragment page = open(5);
        assertEquals("加入", page.joinText.getText().toString());

        page.joinButton.performClick();
        waitFor(() -> "已加入".equals(page.joinText.getText().toString()));
        assertEquals("已加入", page.joinText.getText().toString());

        // another user has not joined it
        served.signInAtServer();
        assertEquals("加入", open(5).joinText.getText().toString());

        // the first user leaves it again: the stand-in server's circles are shared by the tests that follow
        signInWith(wechatId);
        final CircleFragment again = open(5);
        assertEquals("已加入", again.joinText.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        again.joinButton.performClick();
        waitFor(() -> "加入".equals(again.joinText.getText().toString()));
        assertEquals("加入", again.joinText.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedShowsAllOrFollowedCardsAndPlaysInPlace() throws Exception {
        served.signInAtServer();
        // the card blocks' holders, as the app's start registers them
        CardRegistry.init(served.app, new StatsListener() {
            @Override
            public void sendEvent(String rpage, String block, String rseat, Map<String, String> param) {
            }

            @Override
            public void sendEventSimple(String actionType, String actionValue, Map<String, String> param) {
            }
        });
        // and the player core and the plays' pingbacks' reflect sender, which the start sets up
        players = PumaPlayers.install(served.app);
        PingbackGlobals.init(served.app, PingbackGlobals.getParamProvider(), null, PingbackGlobals.getClickSender(), null,
                new ReflectPingbackSender(served.app, "/pingback/reflect", null), null);
        UserFollowHelper.followUser2(0, 1001);
        waitFor(() -> !UserFollowHelper.following);
        final CircleFragment page = open(2);
        final TabSwitchFragment tab = (TabSwitchFragment) page.pagerAdapter.getItem(0);
        waitFor(() -> tab.getVisibleChildren() != null && ((CircleFeedsFragment) tab.getVisibleChildren().get(0)).feeds.size() > 0);
        CircleFeedsFragment all = (CircleFeedsFragment) tab.getVisibleChildren().get(0);
        assertEquals(Arrays.asList("User 1001", "User 1002", "User 1003", "User 1004", "User 1001"), uploaders(all));

        // a scroll of the list plays the video of a card in view
        advanceUntil(() -> all.recyclerView.getChildCount() > 0);
        all.recyclerView.smoothScrollBy(0, 30);
        advanceUntil(() -> all.feedsPresenter.playerView != null && all.feedsPresenter.playerView.isStarted());
        assertTrue(all.feedsPresenter.playerView.isStarted());
        draw(controller.get());
        // the tabs' titles show (opaque text on the white bar)
        assertEquals(0xFF, Color.alpha(((TextView) ((ViewGroup) page.tabStrip.getChildAt(0)).getChildAt(0)).getCurrentTextColor()));

        // the tab's menu (a tap on the selected tab) switches to the followed uploaders' cards
        ((ViewGroup) page.tabStrip.getChildAt(0)).getChildAt(0).performClick();
        ((FollowTabChangePopWindow) shadowOf(served.app).getLatestPopupWindow()).secondTab.performClick();
        waitFor(() -> tab.getVisibleChildren().get(0) instanceof CircleFriendsFragment
                && ((CircleFeedsFragment) tab.getVisibleChildren().get(0)).feeds.size() > 0);
        assertEquals(Arrays.asList("User 1001", "User 1001", "User 1001"), uploaders((CircleFeedsFragment) tab.getVisibleChildren().get(0)));
        advanceUntil(() -> ((CircleFeedsFragment) tab.getVisibleChildren().get(0)).recyclerView.getChildCount() > 0);
        draw(controller.get());
        UserFollowHelper.unfollowUser2(0, 1001);
        waitFor(() -> !UserFollowHelper.unfollowing);
    }

    /** Waits with the main looper's clock running (layout and scrolling go by frames). */
    static void advanceUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Draws the page as the screen does (its list's dividers included). */
    static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static List<String> uploaders(CircleFeedsFragment list) {
        List<String> names = new ArrayList<>();
        for (FeedsInfo feed : list.feeds) {
            names.add(FeedInfoUtils.getWeMedia(feed).nickName);
        }
        return names;
    }

    /** Signs the WeChat user in, at the stand-in and in the app (the same account each time). */
    void signInWith(String wechatId) throws Exception {
        JSONObject session = new JSONObject(served.get("/apis/login/third_login.action?type=wx&access_token=t&uid=" + wechatId))
                .getJSONObject("data");
        served.signIn(session.getJSONObject("userinfo").getString("uid"), session.getString("authcookie"));
    }
}
