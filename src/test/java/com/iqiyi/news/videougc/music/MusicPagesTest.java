package com.iqiyi.news.videougc.music;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.wow.ApiHostUrls;
import com.iqiyi.wow.DebugEnv;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.NetworkApi;
import com.iqiyi.wow.ServiceFactory;
import com.iqiyi.wow.MainThreadEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The music pages of the recorder, as MusicActivity hosts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MusicPagesTest {

    /**
     * Held so tearDown can run the activity through pause, stop and destroy.
     */
    ActivityController<FragmentActivity> controller;
    /**
     * The page registered on the event bus, kept so tearDown can unregister it.
     */
    Fragment shown;
    /**
     * The App class's static context as it was before setUp, written back in tearDown.
     */
    Object heldContext;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        Application app = RuntimeEnvironment.getApplication();
        // sContext is a private static field, so reflection swaps in the Robolectric application.
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        // Fresco is started only after the application's native library directory points at the
        // JVM temp directory.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        StandInServer.shared().pointAppAt(app);
        SPKit.getInstance().init(app);
        DebugEnv.loadDebugEnv();
        ServiceFactory.getInstance().initCache(app.getCacheDir());
        ApiHostUrls.applyEnvironment();
        NetworkApi.setContext(app);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering comes first, so no bus events reach a page whose activity is being
        // destroyed.
        if (shown != null) {
            EventBusHelper.unregister(shown);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        // Puts back the context saved in setUp, so other tests see the App class unchanged.
        context.set(null, heldContext);
    }

    /** Shows the page and registers it on the bus, as MusicActivity does. */
    void show(Fragment page) {
        // Remembered before anything can fail, so tearDown can still unregister it.
        shown = page;
        EventBusHelper.register(page);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so the page's view exists as soon as show returns.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page, "music").commitNow();
    }

    /**
     * Polls for at most 10000 ms, idling the main looper and sleeping 20 ms each round. It returns
     * quietly on timeout and leaves the failure to the assertion that follows.
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The list page gets one tab per classify, and the first ("热门") tab lists the first page of songs, ranked. */
    @Test
    public void classifiesBecomeTabsWithSongs() throws Exception {
        MusicListFragment page = new MusicListFragment();
        show(page);
        ViewPager pager = page.getView().findViewById(R.id.music_detail_viewPager);
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());

        // Waits until a child fragment has a view and its list has at least one item.
        idleUntil(() -> firstTabList(page) != null && firstTabList(page).getAdapter().getItemCount() > 0);
        RecyclerView list = firstTabList(page);
        // The first page of the first tab holds ten songs.
        assertEquals(10, list.getAdapter().getItemCount());
        // Without measure and layout the RecyclerView creates no child views, and getChildAt(0)
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first row shows rank "1", and the rank view is visible.
        TextView rank = list.getChildAt(0).findViewById(R.id.item_music_rank_index);
        assertEquals("1", rank.getText().toString());
        assertEquals(View.VISIBLE, rank.getVisibility());
    }

    /**
     * Returns the list of the first child fragment, in the manager's order, whose view has been
     * created, or null while none has.
     */
    static RecyclerView firstTabList(MusicListFragment page) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child.getView() != null) {
                return child.getView().findViewById(R.id.music_detail_list_content);
            }
        }
        return null;
    }

    /** A search lists the songs whose author matches; one that matches nothing shows the empty tip. */
    @Test
    public void searchListsMatchesOrEmptyTip() throws Exception {
        MusicSearchFragment page = new MusicSearchFragment();
        show(page);
        EditText input = page.getView().findViewById(R.id.music_search_search_content);
        RecyclerView list = page.getView().findViewById(R.id.music_search_content);

        // Setting the text and sending the search action starts the search, as the keyboard's
        // search key would.
        input.setText("晴川");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(9, list.getAdapter().getItemCount());

        page.removeState();
        // A term that matches no song, searched after removeState on the same page.
        input.setText("no such song");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = page.getView().findViewById(R.id.music_search_empty_tip);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The list is emptied as well, not left with the first search's nine rows.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
