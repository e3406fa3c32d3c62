/*
 * Opens CircleListActivity and checks the circles it lists and the one it returns. setUp swaps
 * App.sContext for the test application through reflection, starts images, pingbacks, preferences,
 * the debug environment, the service cache, API hosts and the network layer. It then advances the
 * clock and waits until NetworkMonitor reports a connection. Each test builds the activity, polls
 * until the list nested in circleListFragment's child fragments has rows, checks it, and destroys
 * the activity in a finally block. The list and listCount helpers find that RecyclerView whichever
 * child fragment holds it.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.spkit.SPKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import venus.CommunityEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The circle picker, opened as the publish page opens it, lists the stand-in server's circles. */
@RunWith(RobolectricTestRunner.class)
public class CircleListActivityTest {

    /**
     * The earlier App.sContext, restored in tearDown.
     */
    Object heldContext;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        Application app = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        // Must precede ImageLoader.initFresco on the next line; the value is the JVM's temp
        // directory.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        // The pick sends a click pingback; the transport keeps nothing.
        pingbacks = QuietPingbacks.install(app, null);
        // Points the app's requests at the shared server instance; the environment, cache and API
        // hosts are set up after this.
        StandInServer.shared().pointAppAt(app);
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
        // The app's connectivity cache is refreshed in the background once its clock has moved on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The circle requests go out only after this wait, once the connectivity cache reads as
        // connected.
        MusicActivityTest.idleUntil(NetworkMonitor::isConnected);
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp's pingback transport and context swap.
        pingbacks.restore();
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, heldContext);
    }

    /**
     * With no circle joined, only the hot tab stays; it lists every circle, the most joined first,
     * and picking one returns it to the caller.
     */
    @Test
    public void listsHotCirclesAndReturnsThePickedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleListActivity.class);
        ActivityController<CircleListActivity> controller = Robolectric.buildActivity(CircleListActivity.class, intent).setup();
        CircleListActivity activity = controller.get();
        try {
            ViewPager pager = activity.findViewById(R.id.circle_detail_viewPager);
            // The pager adapter and the list's rows arrive asynchronously, so both are polled;
            // listCount stays 0 until the list and its adapter exist.
            MusicActivityTest.idleUntil(() -> pager.getAdapter() != null && listCount(activity) > 0);
            assertEquals(1, pager.getAdapter().getCount());
            assertEquals("热门", pager.getAdapter().getPageTitle(0).toString());
            // All six circles from the server appear on the single tab.
            assertEquals(6, listCount(activity));

            RecyclerView list = list(activity);
            // A spec of 0 is UNSPECIFIED with size 0. Laying out at 1080×1920 creates the row
            // views, so findViewHolderForAdapterPosition(0) is not null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            Intent result = Shadows.shadowOf(activity).getResultIntent();
            // The picked top row carries communityId 6, returned as a serialized CommunityEntity
            // under "key_circle_info".
            assertEquals(6, ((CommunityEntity) result.getSerializableExtra("key_circle_info")).communityId);
        } finally {
            // Runs even when an assertion fails, so no activity is left alive for the next test.
            controller.pause().stop().destroy();
        }
    }

    /** Brought back after the system dropped it, the picker keeps one list page and still lists the circles. */
    @Test
    public void recreatedPickerKeepsOneListPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleListActivity.class);
        ActivityController<CircleListActivity> controller = Robolectric.buildActivity(CircleListActivity.class, intent).setup();
        try {
            MusicActivityTest.idleUntil(() -> listCount(controller.get()) > 0);
            // recreate() runs the save and restore cycle and yields a new activity instance; that
            // new instance's fragments are the ones counted below.
            CircleListActivity activity = controller.recreate().get();
            MusicActivityTest.idleUntil(() -> listCount(activity) > 0);
            assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
            assertEquals(6, listCount(activity));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    static RecyclerView list(CircleListActivity activity) {
        // Returns the list of the first child fragment that already has a view, or null when none
        // has one yet.
        for (android.support.v4.app.Fragment child : activity.circleListFragment.getChildFragmentManager().getFragments()) {
            if (child.getView() != null) {
                return child.getView().findViewById(R.id.circle_detail_list_content);
            }
        }
        return null;
    }

    static int listCount(CircleListActivity activity) {
        RecyclerView list = list(activity);
        // Reads 0 both when the list is missing and when it has no adapter, so pollers can wait
        // for a count above 0.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
