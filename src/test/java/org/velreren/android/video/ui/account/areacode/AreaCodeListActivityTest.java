/*
 * Tests AreaCodeListActivity, which builds one region list from three groups: the local region,
 * the hot regions, then all regions sorted by letter. That list feeds a RecyclerView and a letter
 * index bar. One test loads the list from StandInServer and picks its first row. The others go
 * offline first and then call onRegionsLoaded directly, with null or with a map keyed local,
 * hotareas and areas. Offline at start, the screen shows its no-network layout and hides the list.
 */
package org.velreren.android.video.ui.account.areacode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.ui.areacode.AreaCodeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AreaCodeListActivityTest {

    private AreaCodeListActivity open() {
        // Uses an empty intent, so no area type extra is set.
        ActivityController<AreaCodeListActivity> controller = Robolectric.buildActivity(AreaCodeListActivity.class, new Intent());
        return controller.setup().get();
    }

    private static void layOut(AreaCodeListActivity activity) {
        // Robolectric does not lay out views by itself; measuring and laying out the decor view at
        // 1080 by 1920 lets the RecyclerView create the holder that
        // findViewHolderForAdapterPosition returns.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity's connectivity check see no network.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void regionsOfThePassportServerAreListedAndPickingReturnsCode() throws Exception {
        // The app context and the server must both be in place before setup, since the region
        // request is sent while the activity starts.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        StandInServer.shared().pointAppAt(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra(AreaCodeListActivity.AREA_TYPE_KEY, AreaCodeListActivity.TYPE_TAIWAN);
        AreaCodeListActivity activity = Robolectric.buildActivity(AreaCodeListActivity.class, intent).setup().get();
        // Polls up to 300 rounds of 50 ms, about 15 seconds plus looper time, until the region
        // list is filled.
        for (int i = 0; i < 300 && activity.regionList.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layOut(activity);
        // the local region of the area type, then the server's hot regions, then all of them
        assertEquals("886", activity.regionList.get(0).regionCode);
        assertTrue(activity.regionList.size() > 5);
        // The adapter shows the activity's list as it is, one row for each region.
        assertEquals(activity.regionList.size(), activity.recyclerView.getAdapter().getItemCount());

        // Clicking row 0 puts its code in the result intent under KEY_AREA_CODE and finishes with
        // RESULT_OK.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("886", shadowOf(activity).getResultIntent().getStringExtra(AreaCodeAdapter.KEY_AREA_CODE));
    }

    @Test
    public void withoutAnAnswerTheDefaultsAreListed() {
        goOffline();
        AreaCodeListActivity activity = open();
        // A null answer falls back to the built-in defaults, and the list is made visible even
        // though the device is offline.
        activity.onRegionsLoaded(null);
        // one local row (the first default) and the four defaults as hot regions
        assertEquals(5, activity.regionList.size());
        assertEquals("86", activity.regionList.get(0).regionCode);
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
    }

    @Test
    public void serverListIsSortedByLettersAndIndexed() {
        goOffline();
        AreaCodeListActivity activity = open();
        Map<String, List<Region>> answer = new HashMap<>();
        // Only the areas group feeds firstLetters: the hot region's M does not appear, and the
        // areas' letters come out sorted, each once.
        answer.put("local", Arrays.asList(new Region("Mainland China", "86", "Z")));
        answer.put("hotareas", Arrays.asList(new Region("United States", "1", "M")));
        answer.put("areas", Arrays.asList(new Region("Zambia", "260", "Z"), new Region("Angola", "244", "A"),
                new Region("Brazil", "55", "B")));
        activity.onRegionsLoaded(answer);
        // local, hot, then the areas in letter order
        assertEquals("Angola", activity.regionList.get(2).regionName);
        assertEquals("Zambia", activity.regionList.get(4).regionName);
        assertEquals(Arrays.asList("A", "B", "Z"), Arrays.asList(activity.firstLetters.toArray()));
        // positionOf gives the list index of a letter's first row: Z is at 4 (local 0, hot 1,
        // Angola 2, Brazil 3, Zambia 4), and # maps to 1, the first hot row.
        assertEquals(4, activity.indexBar.positionOf("Z"));
        assertEquals(1, activity.indexBar.positionOf("#"));
    }

    @Test
    public void offlineShowsNoNetworkOnly() {
        goOffline();
        AreaCodeListActivity activity = open();
        // With no network at setup, the no-network layout is shown and the list stays hidden.
        assertEquals(View.VISIBLE, activity.notNetworkLayout.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }
}
