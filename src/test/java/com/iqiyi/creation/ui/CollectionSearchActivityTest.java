/*
 * Tests CollectionSearchActivity opened with a route in the reg_key extra. The keyword parameter
 * fills the search box, and the server's suggestions fill the list. Clicking a suggestion posts a
 * SearchEvent on the default EventBus, finishes the page and stores the pick first in search
 * history. setUp registers the test as a subscriber, swaps App.sContext and installs quiet
 * pingbacks. tearDown undoes all three.
 */
package com.iqiyi.creation.ui;

import android.app.Application;
import com.iqiyi.wow.QuietPingbacks;
import android.content.Intent;
import android.view.View;

import com.iqiyi.creation.event.SearchEvent;
import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.mp.R;
import com.iqiyi.spkit.SPKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The collection search page suggests the server's collection names for the routed keyword; a pick is posted as a search. */
@RunWith(RobolectricTestRunner.class)
public class CollectionSearchActivityTest {
    Field context;
    Object heldContext;
    QuietPingbacks pingbacks;
    /**
     * Collects every SearchEvent that onSearch receives while the test is registered.
     */
    final List<SearchEvent> searches = new ArrayList<>();

    @Subscribe
    public void onSearch(SearchEvent event) {
        searches.add(event);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        SPKit.getInstance().init(app);
        // Done before the activity starts, so its suggestion request reaches StandInServer.
        StandInServer.shared().pointAppAt(app);
        pingbacks = QuietPingbacks.install(app, null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        context.set(null, heldContext);
        pingbacks.restore();
    }

    @Test
    public void suggestsNamesForTheRoutedKeywordAndPostsThePick() throws Exception {
        // The keyword is percent-encoded inside the nested biz_params, and the activity shows it
        // decoded.
        Intent intent = new Intent().putExtra("reg_key",
                "{\"biz_id\":\"113\",\"biz_params\":{\"biz_sub_id\":\"18\",\"biz_params\":\"keyword=%E6%97%85%E8%A1%8C\"}}");
        CollectionSearchActivity activity = Robolectric.buildActivity(CollectionSearchActivity.class, intent).setup().get();
        assertEquals("旅行", activity.searchText.getText().toString());
        // With text in the box, the cancel button reads as a search button and the delete button
        // is shown.
        assertEquals("搜索", activity.cancelButton.getText().toString());
        assertEquals(View.VISIBLE, activity.deleteButton.getVisibility());

        // Suggestions arrive off the main looper. The loop sleeps and idles, up to about 15 s,
        // until the adapter has items.
        for (int i = 0; i < 300 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, activity.adapter.getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so this must
        // come before getChildAt.
        activity.suggestList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.suggestList.layout(0, 0, 480, 800);
        activity.suggestList.getChildAt(1).performClick();

        assertEquals(1, searches.size());
        assertEquals("旅行合集", searches.get(0).keyword);
        assertTrue(activity.isFinishing());
        // History is stored as a JSON array string. startsWith checks that the pick is its first
        // entry.
        assertTrue(app().getSharedPreferences("rn_search_history", 0).getString("keywords", "").startsWith("[\"旅行合集\""));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
