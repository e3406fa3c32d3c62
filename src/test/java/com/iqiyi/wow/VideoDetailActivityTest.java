package com.iqiyi.wow;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

import venus.FeedJSONObject;
import venus.TitleEntity;
import venus.WeMediaEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDetailActivityTest {

    ServedApp served;
    QuietPingbacks pingbacks;
    PumaPlayers players;
    ActivityController<VideoDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
        // the page's plays send their pingbacks through the reflect sender, which the start sets up
        PingBackSender dropped = new PingBackSender() {
            @Override
            public boolean add(com.iqiyi.qiyipingback.base.PingBackData data) {
                return true;
            }

            @Override
            public void flush() {
            }
        };
        PingbackGlobals.init(served.app, PingbackGlobals.getParamProvider(), dropped, PingbackGlobals.getClickSender(), null,
                new ReflectPingbackSender(served.app, "/pingback/reflect", dropped), null);
        players = PumaPlayers.install(served.app);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        FeedHolder.feedInfo = null;
        players.restore();
        pingbacks.restore();
        served.restore();
    }

    static FeedJSONObject feed(long newsId) {
        FeedJSONObject feed = new FeedJSONObject();
        feed._putValue("newsId", newsId);
        WeMediaEntity uploader = new WeMediaEntity();
        uploader.nickName = "Ann";
        feed._putValue("weMedia", uploader);
        TitleEntity title = new TitleEntity();
        title.displayName = "Sunset";
        feed._putValue("base", title);
        feed._putValue("likeCount", 3);
        feed._putValue("coverImage", new java.util.ArrayList<>());
        return feed;
    }

    VideoDetailActivity open(long contId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("contId", contId);
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        return controller.get();
    }

    /** Opened as PlayerLauncher opens it, the page shows the clicked feed's uploader, title and likes. */
    @Test
    public void showsTheClickedFeed() {
        FeedHolder.feedInfo = feed(7L);
        VideoDetailActivity activity = open(7L);
        ViewPager pager = activity.findViewById(R.id.simple_tab_pager);
        assertEquals(1, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        String content = ((TextView) page.findViewById(R.id.tv_video_detail_info_content)).getText().toString();
        assertTrue(content, content.contains("Ann") && content.contains("Sunset"));
        assertTrue(((TextView) page.findViewById(R.id.tv_video_detail_info_data)).getText().toString().contains("3"));
    }

    /** A home feed card's uploader, tapped on its video's page, opens the uploader's page under the name the card gave. */
    @Test
    public void theUploadersNameOpensTheirPageUnderThatName() throws Exception {
        FeedHolder.feedInfo = homeCard(2);
        RouteNavigator.init(served.app, false);
        // the router starts once per process; this page starts from the current app
        SettingsFragmentTest.routerContext().set(null, served.app);
        TextView content = open(FeedInfoUtils.getNewsId(FeedHolder.feedInfo)).findViewById(R.id.tv_video_detail_info_content);
        ((android.text.Spanned) content.getText()).getSpans(0, 1, android.text.style.ClickableSpan.class)[0].onClick(content);
        Intent[] opened = {null};
        waitFor(() -> (opened[0] = shadowOf(served.app).getNextStartedActivity()) != null);
        ActivityController<AutowiredFragmentActivity> user = Robolectric.buildActivity(AutowiredFragmentActivity.class, opened[0]).setup();
        PersonalFragment page = user.get().fragment;
        waitFor(() -> page.presenter.pagerAdapter != null);
        assertEquals(FeedInfoUtils.getWeMedia(FeedHolder.feedInfo).nickName, PersonalPageTest.text(page, R.id.tv_name));
        user.pause().stop().destroy();
    }

    /**
     * A home feed video (as the stand-in's feed gives it) opened as PlayerLauncher opens it: the page
     * plays it, a tap on the player shows its position and duration, the danmaku toggle shows its
     * bullets, and the share sheet copies its link and reports an app that isn't installed.
     */
    @Test
    public void playsTheFeedVideoWithItsDanmakuAndShareSheet() throws Exception {
        boolean danmuOpen = DanmakuSettings.isLocalOpen();
        // danmaku turned off earlier: the toggle turns it on
        DanmakuSettings.setLocalOpen(false);
        try {
            VideoDetailActivity activity = openPlayingFirstCard();
            long n = FeedInfoUtils.getNewsId(FeedHolder.feedInfo);
            assertEquals(String.valueOf(n), activity.presenter.getTvId());

            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            View player = activity.findViewById(R.id.player_wrapper);
            long t = SystemClock.uptimeMillis();
            player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, player.findViewById(R.id.rl_seekbar).getVisibility());
            assertEquals("00:03", ((TextView) player.findViewById(R.id.tv_current_time)).getText().toString());
            assertEquals("00:" + (15 + n), ((TextView) player.findViewById(R.id.tv_duration)).getText().toString());

            // a bullet every 3 s of the video
            activity.findViewById(R.id.iv_barrage_toggle).performClick();
            DefaultDanmakuView[] bullets = {null};
            waitFor(() -> (bullets[0] = activity.findViewById(com.velreren.danmaku.R.id.danmaku_view)) != null
                    && bullets[0].items.size() == (15 + n) / 3);
            assertEquals((15 + n) / 3, bullets[0].items.size());

            activity.findViewById(R.id.iv_share).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ShadowDialog.getLatestDialog().findViewById(com.iqiyi.news.share.R.id.share_copy_link).performClick();
            ClipboardManager clipboard = (ClipboardManager) served.app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("http://share.example/video/" + n, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            activity.findViewById(R.id.iv_share).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ShadowDialog.getLatestDialog().findViewById(com.iqiyi.news.share.R.id.share_wechat).performClick();
            // the share screen for WeChat (the copy's share for no app may come first)
            Intent[] sharing = {null};
            waitFor(() -> (sharing[0] = shadowOf(served.app).getNextStartedActivity()) != null
                    && "Wechat".equals(sharing[0].getStringExtra("platformName")));
            ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class, sharing[0]).setup();
            share.pause().stop().destroy();
            assertEquals("分享出错！未安装,无法分享", ShadowToast.getTextOfLatestToast());
        } finally {
            DanmakuSettings.setLocalOpen(danmuOpen);
        }
    }

    /**
     * Drawn as the start draws it, a home feed video's page shows the player in the header's place and
     * the comment box over it. Written through the box (the keyboard comes up for it), two comments
     * and a reply reach the server and an empty one is refused; the list scrolled up, the header's
     * texts and the comments show below the player, which nothing of the player covers, and read on
     * the page, as does the list's end.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsThePlayerTheHeaderAndTheComments() throws Exception {
        FeedHolder.feedInfo = homeCard(1);
        // its comments under an id of their own, which no other test reads
        long n = System.nanoTime();
        FeedHolder.feedInfo._putValue("newsId", n);
        served.signInAtServer();
        VideoDetailActivity activity = open(n);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        waitFor(() -> activity.presenter != null && activity.presenter.getPlayerView() != null
                && activity.presenter.getPlayerView().isPlaying());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        MusicActivityTest.idleUntil(NetworkMonitor::isConnected);
        CommentListPresenter rows = (CommentListPresenter) ((WowCommentRecycleView) activity.findViewById(R.id.comment_recycler)).presenter;
        activity.findViewById(R.id.input_click).performClick();
        write(activity, "Lovely light");
        waitFor(() -> CommentActivityTest.rows(rows, 313) == 1);
        // sent, the box closes: nothing of it (its tool row, its white ground) lies over the footer's hint
        View hint = activity.findViewById(R.id.input_click);
        assertTrue(hint.isShown() && !Rect.intersects(rect((View) activity.findViewById(R.id.rl_input_edit_text).getParent()), rect(hint)));
        activity.findViewById(R.id.input_click).performClick();
        write(activity, "");
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
        write(activity, "Where is this?");
        waitFor(() -> CommentActivityTest.rows(rows, 313) == 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View player = activity.findViewById(R.id.player_wrapper);
        Rect place = rect(player);
        Bitmap shown = draw(activity, null);
        assertEquals(0xff, Color.alpha(shown.getPixel(place.centerX(), place.centerY())));
        assertUncovered(activity, shown, R.id.comment_inputhelperview);

        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.comment_recycler);
        list.scrollBy(0, place.height() - 40);
        waitFor(() -> list.getChildCount() > 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shown = draw(activity, null);
        assertEquals(0xff, Color.alpha(shown.getPixel(place.centerX(), rect(player).bottom - 5)));
        assertUncovered(activity, shown, R.id.tv_video_detail_info_content);
        assertUncovered(activity, shown, R.id.comment_content);
        TextView first = list.findViewById(R.id.comment_content);
        assertEquals("Where is this?", first.getText().toString());
        assertTrue(Color.luminance(first.getCurrentTextColor()) - Color.luminance(shown.getPixel(0, rect(first).top)) > 0.5);

        // a reply to it, written in the box the row's tap opens
        first.performClick();
        write(activity, "By the lake");
        waitFor(() -> CommentActivityTest.rows(rows, 314) == 1);
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView end = (TextView) list.getLayoutManager().findViewByPosition(last);
        assertEquals("已显示全部内容", end.getText().toString());
        assertTrue(Color.luminance(end.getCurrentTextColor()) - Color.luminance(draw(activity, null).getPixel(0, rect(end).top)) > 0.25);
        String comments = served.get("/wowapi/v1/commentList?pageNum=1&pageSize=20&qitanId=" + n);
        assertTrue(comments, comments.matches(".*Where is this.*By the lake.*Lovely light.*"));
    }

    /** Types after what the comment box holds and sends it. */
    static void write(android.app.Activity activity, String text) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TextView) activity.findViewById(R.id.input_edit_text)).append(text);
        activity.findViewById(R.id.send_btn).performClick();
    }

    static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The screen drawn as the start draws it, without the given view. */
    static Bitmap draw(android.app.Activity activity, View hidden) {
        View root = activity.getWindow().getDecorView();
        if (hidden != null) hidden.setVisibility(View.INVISIBLE);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        if (hidden != null) hidden.setVisibility(View.VISIBLE);
        return bitmap;
    }

    /** The view shows on screen with its size, and it draws as it would with no player over it. */
    static void assertUncovered(android.app.Activity activity, Bitmap shown, int id) {
        View view = activity.findViewById(id);
        Rect visible = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(visible) && visible.height() > 10);
        Bitmap bare = draw(activity, (View) activity.findViewById(R.id.player_wrapper).getParent());
        for (int y = visible.top; y < visible.bottom; y++) {
            for (int x = visible.left; x < visible.right; x++) {
                assertEquals(x + "," + y, bare.getPixel(x, y), shown.getPixel(x, y));
            }
        }
    }

    /** The feed of the home feed's card at this index, as the list serves it. */
    FeedJSONObject homeCard(int index) throws Exception {
        String card = new org.json.JSONObject(served.get("/atlasapi/feed/list?action=1")).getJSONObject("data")
                .getJSONObject("data").getJSONArray("cards").getJSONObject(index).getJSONObject("data").toString();
        return com.alibaba.fastjson.JSON.parseObject(card, FeedJSONObject.class);
    }

    /** Opens the page of the home feed's first card and waits until its video plays. */
    VideoDetailActivity openPlayingFirstCard() throws Exception {
        FeedHolder.feedInfo = homeCard(0);
        VideoDetailActivity activity = open(FeedInfoUtils.getNewsId(FeedHolder.feedInfo));
        waitFor(() -> activity.presenter != null && activity.presenter.getPlayerView() != null
                && activity.presenter.getPlayerView().isPlaying());
        return activity;
    }

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Signed in, the toolbar's like counts at the server and shows liked; collect stores the video, again takes it out. */
    @Test
    public void theToolbarLikesAndCollectsTheVideo() throws Exception {
        long n = System.nanoTime();
        FeedHolder.feedInfo = feed(n);
        served.signInAtServer();
        VideoDetailActivity activity = open(n);
        activity.findViewById(R.id.iv_like).performClick();
        waitFor(() -> activity.toolbar.isLiked);
        String again = served.get("/atlasapi/feed/like?newsId=" + n);
        assertTrue(again, again.contains("\"likeCount\":1") && again.contains("\"changed\":false"));

        activity.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> activity.toolbar.isCollected);
        assertTrue(served.get("/atlasapi/feed/store?newsId=" + n).contains("\"changed\":false"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> !activity.toolbar.isCollected);
        assertTrue(served.get("/atlasapi/feed/unstore?newsId=" + n).contains("\"changed\":false"));
    }

    /** The playing header, reporting a change of its visibility, keeps playing; paused, it stays paused. */
    @Test
    public void aVisibilityChangeKeepsThePlayerAsItWas() throws Exception {
        VideoDetailActivity activity = openPlayingFirstCard();
        FloatingController player = activity.presenter.getPlayerView();

        activity.presenter.onVisibilityChanged(activity.presenter.currentHolder);
        assertTrue(player.isPlaying());
        player.pause();
        activity.presenter.onVisibilityChanged(activity.presenter.currentHolder);
        assertTrue(player.getControl().isPaused());
    }

    /** Left (home key) and returned to, the playing video plays on; one the user paused stays paused. */
    @Test
    public void aReturnToThePagePlaysOnWhatLeavingPaused() throws Exception {
        VideoDetailActivity activity = openPlayingFirstCard();
        FloatingController player = activity.presenter.getPlayerView();
        controller.pause().stop().restart().resume();
        assertTrue(player.isPlaying());
        player.pause();
        controller.pause().stop().restart().resume();
        assertTrue(player.getControl().isPaused());
    }

    /** A held feed of another video is not shown for the asked id. */
    @Test
    public void otherFeedIsNotShown() {
        FeedHolder.feedInfo = feed(7L);
        assertEquals(0, ((ViewPager) open(8L).findViewById(R.id.simple_tab_pager)).getAdapter().getCount());
    }
}
