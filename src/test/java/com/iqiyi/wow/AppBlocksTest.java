/*
 * Builds feed-card blocks through CardRegistry's block map inside a Robolectric activity and
 * checks what they show and what they report. setUp installs the served app with images, signs in
 * at the server, and registers a StatsListener that records each rseat into seats. tearDown
 * reaches the registry singleton by reflection, clears its block map and listener, and then
 * restores the served app, so each test starts from an empty registry. feed builds the JSON a
 * block reads, and bind creates the holder for a host type, gives it that feed and binds it.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import venus.FeedJSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app module's blocks (com.iqiyi.card.blockinfo.app) in a feed card: the first comment, and the status bar with its store button. */
@RunWith(RobolectricTestRunner.class)
public class AppBlocksTest {
    ServedApp served;
    Activity activity;
    RecyclerView parent;
    /**
     * Every rseat passed to sendEvent, in order; the store test reads index 0 as the first event
     * after its click.
     */
    final List<String> seats = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        served = ServedApp.install().withImages();
        served.signInAtServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // Only sendEvent feeds seats; sendEventSimple calls are ignored.
        CardRegistry.init(activity, new StatsListener() {
            @Override
            public void sendEvent(String rpage, String block, String rseat, Map<String, String> param) {
                seats.add(rseat);
            }

            @Override
            public void sendEventSimple(String actionType, String actionValue, Map<String, String> param) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // The registry is a static singleton in a private field named instance, so its block map
        // and listener outlive a test unless they are cleared here.
        java.lang.reflect.Field field = CardRegistry.class.getDeclaredField("instance");
        field.setAccessible(true);
        CardRegistry registry = (CardRegistry) field.get(null);
        registry.blockMap = null;
        registry.listener = null;
        served.restore();
    }

    /**
     * The feed has 3 likes and 5 comments, which the status test expects as its text. Its one
     * comment by Ann has uid 7, the same as weMedia's uploaderId 7, and the comment test checks
     * that case.
     */
    FeedJSONObject feed(long newsId) {
        FeedJSONObject feed = new FeedJSONObject();
        feed.put("newsId", newsId);
        feed.put("likeCount", 3);
        feed.put("commentCount", 5);
        feed.put("weMedia", new JSONObject().fluentPut("uploaderId", 7));
        JSONObject comment = new JSONObject().fluentPut("commentType", 1).fluentPut("content", "nice")
                .fluentPut("userInfo", new JSONObject().fluentPut("uname", "Ann").fluentPut("uid", "7"));
        feed.put("commentList", new JSONArray().fluentAdd(comment));
        return feed;
    }

    BaseBlockViewHolder bind(int host, FeedJSONObject feed) {
        // The holder reads the feed given through setFeedsInfo, which therefore runs before
        // bindFeeds, and bindFeeds is passed null.
        BaseBlockViewHolder holder = (BaseBlockViewHolder) CardRegistry.getBlockMap().createBlock(activity, parent, host);
        holder.setFeedsInfo(feed);
        holder.bindFeeds(null);
        return holder;
    }

    @Test
    public void commentBlockShowsTheFirstCommentWithTheAuthorBadge() {
        CommentViewHolder holder = (CommentViewHolder) bind(0x01001005, feed(31));
        assertEquals("热评", ((TextView) holder.itemView.findViewById(R.id.tv_hot_comment_icon)).getText().toString());
        assertEquals("Ann作者:nice", ((TextView) holder.itemView.findViewById(R.id.tv_comment_content)).getText().toString());
    }

    @Test
    public void statusBarCountsAndStoresTheFeed() throws Exception {
        // Adding the low part of nanoTime gives an id from 40 up to 1039 that changes from run to
        // run.
        long newsId = 40 + System.nanoTime() % 1000;
        BlockStatusViewHolder holder = (BlockStatusViewHolder) bind(0xF0001006, feed(newsId));
        TextView status = holder.itemView.findViewById(R.id.blockdetail_float_status_text);
        assertEquals("3个喜欢 | 共5条评论", status.getText().toString());

        // The click must report collect as the first seat. The store request is not awaited here,
        // so the loop below polls the server for it.
        holder.itemView.findViewById(R.id.blockdetail_float_store_image).performClick();
        assertEquals("collect", seats.get(0));
        boolean stored = false;
        // Up to 300 passes of 50 ms each, about 15 seconds, idling the main looper on each pass so
        // posted callbacks can run.
        for (int i = 0; i < 300 && !stored; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // the stand-in answers changed:true to an unstore only once the app's store has arrived
            stored = served.get("/atlasapi/feed/unstore?newsId=" + newsId).contains("\"changed\":true");
        }
        assertTrue("the store reached the server", stored);
    }
}
