package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StandInServer;
import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The music picker, opened as the recorder's music button opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    Object heldContext;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        Application app = RuntimeEnvironment.getApplication();
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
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
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, heldContext);
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** With music already chosen, the picker lists the songs and its "no music" view returns RESULT_MUSIC_SELECTED. */
    @Test
    public void listsMusicAndNoMusicReturnsSelected() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MusicActivity.startMusicActivityForResult(caller, 400, true, "ugc_edit", "bottom", "select_music",
                new VideoExtraDataTransferBean());
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, started).setup();
        MusicActivity activity = controller.get();
        try {
            ViewPager pager = activity.findViewById(R.id.music_detail_viewPager);
            idleUntil(() -> pager.getAdapter() != null && firstTabCount(activity) > 0);
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals(10, firstTabCount(activity));

            View noMusic = activity.findViewById(R.id.vc_activity_music_no_music);
            assertEquals(View.VISIBLE, noMusic.getVisibility());
            noMusic.performClick();
            ShadowActivity shadow = Shadows.shadowOf(activity);
            assertTrue(activity.isFinishing());
            assertEquals(MusicActivity.RESULT_MUSIC_SELECTED, shadow.getResultCode());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    static int firstTabCount(MusicActivity activity) {
        for (android.support.v4.app.Fragment child : activity.musicListFragment.getChildFragmentManager().getFragments()) {
            if (child.getView() != null) {
                RecyclerView list = child.getView().findViewById(R.id.music_detail_list_content);
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }
}
