package com.iqiyi.wow;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import venus.FeedJSONObject;
import venus.TitleEntity;
import venus.WeMediaEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDetailActivityTest {

    @Before
    public void startFresco() {
        // The uploader's avatar is a Fresco view, which the app starts at launch.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearHeldFeed() {
        FeedHolder.feedInfo = null;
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
        return feed;
    }

    static VideoDetailActivity open(long contId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("contId", contId);
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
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

    /** A held feed of another video is not shown for the asked id. */
    @Test
    public void otherFeedIsNotShown() {
        FeedHolder.feedInfo = feed(7L);
        assertEquals(0, ((ViewPager) open(8L).findViewById(R.id.simple_tab_pager)).getAdapter().getCount());
    }
}
