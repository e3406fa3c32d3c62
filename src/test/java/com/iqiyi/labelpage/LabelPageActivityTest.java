package com.iqiyi.labelpage;

import static org.junit.Assert.assertEquals;
import com.iqiyi.wow.QuietPingbacks;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.wow.MainThreadEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.android.widgets.SimpleLoadRecyclerView;

import java.lang.reflect.Field;

import server.StandInServer;

/** A label's page: its header and its videos from the stand-in server, a page at a time to the end. */
@RunWith(RobolectricTestRunner.class)
public class LabelPageActivityTest {

    Field appContext;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.enableClicks();
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        appContext = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        StandInServer.shared().pointAppAt(app);
        Utils.init(app);
        // the page sends its show pingback, as the app sets pingbacks up at launch
        pingbacks = QuietPingbacks.install(app, null);
    }

    @After
    public void tearDown() throws Exception {
        pingbacks.restore();
        appContext.set(null, null);
    }

    static LabelPageActivity open(Intent intent) {
        return Robolectric.buildActivity(LabelPageActivity.class, intent).setup().get();
    }

    /** Lays the list out (which asks for the next page at its end) until it holds count items. */
    static void waitFor(SimpleLoadRecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 600 && (list.getAdapter().getItemCount() < count || list.loading); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    @Test
    public void showsTheLabelAndItsVideosToTheEnd() throws Exception {
        LabelPageActivity activity = open(new Intent().putExtra("tagId", "7").putExtra("tagName", "Cats"));

        // 7 videos, 3 a page; the last page ends the feed with its "no more" item
        SimpleLoadRecyclerView list = activity.findViewById(R.id.videos_list_view);
        waitFor(list, 8);
        // the header as the server names the label, with its picture
        assertEquals("Label 7", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("#Label 7", ((TextView) activity.findViewById(R.id.top_title_text)).getText().toString());
        assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.header_bg_image).getParent()).getVisibility());
        assertFalse(list.pullLoadEnable);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Label 7 video 7", ((TextView) first.itemView.findViewById(R.id.feed_title_text)).getText().toString());
        RecyclerView.ViewHolder seventh = list.findViewHolderForAdapterPosition(6);
        assertEquals("Label 7 video 1", ((TextView) seventh.itemView.findViewById(R.id.feed_title_text)).getText().toString());
        assertEquals(1, list.getAdapter().getItemViewType(7));

        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A label the server refuses (no id) shows the retry view instead of the list. */
    @Test
    public void refusedLabelShowsTheRetryView() throws Exception {
        LabelPageActivity activity = open(new Intent());
        for (int i = 0; i < 600 && activity.findViewById(R.id.no_network_content).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videos_list_view).getVisibility());
    }
}
