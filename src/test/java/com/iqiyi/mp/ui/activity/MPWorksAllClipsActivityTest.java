package com.iqiyi.mp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.mp.R;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.widget.MetaView;

import server.StandInServer;

/** The works page's clips: the card page that its caller names, under its own title bar. */
@RunWith(RobolectricTestRunner.class)
public class MPWorksAllClipsActivityTest {

    /** The card client reads the app's host setting; the page's URL names the stand-in server. */
    @Before
    public void setUp() {
        SPKit.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        CardConfig.getViewCacheActivities().clear();
    }

    /**
     * Depth-first search that returns the first RecyclerView found, checking the view itself
     * first; returns null if there is none.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheClipsPageOfItsUrl() throws Exception {
        String url = "http://" + StandInServer.shared().address() + "/views_general/3.0/works_clips?page_st=clips";
        Intent intent = new Intent().putExtra(MPWorksAllClipsActivity.viewsUrlKey, url);
        MPWorksAllClipsActivity activity = Robolectric.buildActivity(MPWorksAllClipsActivity.class, intent).setup().get();

        assertEquals("全部片段", activity.titleView.getText().toString());
        RecyclerView list = findList(activity.findViewById(R.id.all_clips_container));
        // Waits up to 300 × 50 ms = 15 s. Both parts are needed: six adapter items can exist while
        // no child views are attached yet.
        for (int i = 0; i < 300 && (list.getAdapter().getItemCount() < 6 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // The list is measured and laid out by hand at 1080×1920 each round, because rows only
            // become child views through layout.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // The first row's first child is taken to be the card's MetaView.
        MetaView first = (MetaView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("Card 1, item 1", ((TextView) first.getTextView()).getText().toString());
    }
}
