/*
 * Checks that CircleCardViewHolder turns a DiscoverCircleEntity into a laid-out card. The test
 * sets up Fresco, Utils and quiet pingbacks, then inflates item_d_feed into a FrameLayout inside a
 * live activity. It binds a circle holding two feeds, measures and lays the card out at 1080 px
 * wide, and then reads back the circle name, the status label, the holder's feed-id string and the
 * nested list's first row.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.qiyipingback.base.PingBackData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import venus.CommunityEntity;
import venus.DiscoverCircleEntity;
import venus.FeedJSONObject;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleCardViewHolderTest {

    /**
     * Builds the smallest feed the card reads: the id sits at the top level as newsId and the
     * title sits under base.displayName, so feed(301, "first") gives
     * {"newsId":301,"base":{"displayName":"first"}}.
     */
    static FeedJSONObject feed(long id, String title) {
        FeedJSONObject feed = new FeedJSONObject();
        JSONObject base = new JSONObject();
        base.put("displayName", title);
        feed.put("newsId", id);
        feed.put("base", base);
        return feed;
    }

    /** A discover circle card shows the circle, its joined tag and its feeds' titles. */
    @Test
    public void cardShowsCircleAndFeeds() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before Fresco.initialize on the next line, so that call sees the JVM's temp
        // directory as the application's native library directory.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Fresco.initialize(app);
        com.iqiyi.libraries.utils.Utils.init(app);
        // Queue handed to QuietPingbacks.install; the assertions below never read it.
        final BlockingQueue<PingBackData> sent = new LinkedBlockingQueue<>();
        QuietPingbacks.install(app, sent);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Inflated with attachToRoot false and then added by hand, so the view gets the
        // FrameLayout's layout params and is also attached to the activity's content.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_d_feed, parent, false);
        parent.addView(view);
        CircleCardViewHolder holder = new CircleCardViewHolder(view, parent);

        DiscoverCircleEntity circle = new DiscoverCircleEntity();
        circle.community = new CommunityEntity();
        circle.community.title = "Circle 3";
        circle.community.desc = "Videos of circle 3";
        circle.community.joined = true;
        circle.feeds = new ArrayList<>();
        circle.feeds.add(feed(301, "first"));
        circle.feeds.add(feed(302, "second"));
        holder.bindData(circle);
        // Width is exact and height is unspecified, so the card grows to its content. Layout must
        // follow because the nested RecyclerView only creates row views during layout, and
        // getChildAt(0) below needs one.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());

        assertEquals("Circle 3", ((TextView) view.findViewById(R.id.circle_info_name)).getText().toString());
        TextView status = view.findViewById(R.id.circle_info_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("已加入", status.getText().toString());
        // The holder joins the feeds' newsIds with commas in list order, so 301 then 302 gives
        // "301,302".
        assertEquals("301,302", holder.getFeedIds());
        RecyclerView feeds = view.findViewById(R.id.recycler_view);
        assertEquals(2, feeds.getAdapter().getItemCount());
        assertEquals("first", ((TextView) feeds.getChildAt(0).findViewById(R.id.feed_title)).getText().toString());
    }
}
