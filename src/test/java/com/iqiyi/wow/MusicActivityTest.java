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
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StandInServer;
import venus.MusicEntity;
import venus.VideoExtraDataTransferBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The music picker, opened as the recorder's music button opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /**
     * The sContext value found before setUp, restored in tearDown so later tests see what they
     * had.
     */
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
        // Points the native library folder at the JVM's temp directory, which exists on the host,
        // before Fresco is initialised.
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
        ServedWowApp.forget();
        Field context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        context.set(null, heldContext);
    }

    /**
     * Polls done, idling the main looper and sleeping 20 ms between checks, for up to 10 seconds,
     * which is at most about 500 rounds. On timeout it returns without failing, so the caller's
     * next assertion reports the failure.
     */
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
        // true is the music-already-chosen flag under which the no-music view is expected visible;
        // 400 is the request code.
        MusicActivity.startMusicActivityForResult(caller, 400, true, "ugc_edit", "bottom", "select_music",
                new VideoExtraDataTransferBean());
        // The starter only records the launch on the caller; its intent is taken here and used to
        // build the picker itself.
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, started).setup();
        MusicActivity activity = controller.get();
        try {
            ViewPager pager = activity.findViewById(R.id.music_detail_viewPager);
            // Waits for both the tab adapter and the first tab's list, which load after setup.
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

    /** A tapped song is fetched from its file address and, once there, its use button returns it with its file. */
    @Test
    @Config(application = ServedWowApp.class)
    public void aTappedSongIsFetchedAndUsed() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MusicActivity.startMusicActivityForResult(caller, 400, false, "rec_video", "bottom", "select_music", new VideoExtraDataTransferBean());
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, Shadows.shadowOf(caller).getNextStartedActivity()).setup();
        MusicActivity activity = controller.get();
        try {
            idleUntil(() -> firstTabCount(activity) > 0);
            RecyclerView list = firstList(activity);
            // the phone's media player reads the fetched song (song 2 of the hot list)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(activity.getFilesDir(), "downloadgo/2").getPath()), new ShadowMediaPlayer.MediaInfo(29000, 0));
            // A RecyclerView adds no child views until it is measured and laid out, so without
            // this getChildAt would return null.
            layOut(list);
            // Child 1 is the second row, song 2, whose file path downloadgo/2 was registered with
            // the media player above.
            list.getChildAt(1).performClick();
            // A one-element array lets the lambda hand the button out, since a captured local must
            // be effectively final.
            View[] use = new View[1];
            idleUntil(() -> {
                layOut(list);
                use[0] = list.getChildAt(1).findViewById(R.id.item_music_useBtn);
                return use[0].getVisibility() == View.VISIBLE;
            });
            assertEquals(View.VISIBLE, use[0].getVisibility());
            use[0].performClick();

            // The result intent carries the chosen MusicEntity, and its file path must point at a
            // non-empty fetched file.
            MusicEntity used = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("musicEntity");
            assertEquals("2", used.materialId);
            assertTrue(new File(used.musicFilePath).length() > 0);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Recreated with its saved state, the picker keeps one music list, the one it is wired to. */
    @Test
    public void recreatedPickerKeepsOneMusicList() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MusicActivity.startMusicActivityForResult(caller, 400, false, "rec_video", "bottom", "select_music", new VideoExtraDataTransferBean());
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class, Shadows.shadowOf(caller).getNextStartedActivity()).setup();
        try {
            // recreate saves state, destroys the activity and builds a new one from that state, so
            // the fragments the manager restores meet whatever the new instance adds.
            controller.recreate();
            MusicActivity activity = controller.get();
            int lists = 0;
            for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof com.iqiyi.news.videougc.music.MusicListFragment) {
                    lists++;
                }
            }
            // Exactly one MusicListFragment exists, and it is the one the musicListFragment field
            // refers to.
            assertEquals(1, lists);
            assertTrue(activity.musicListFragment.isAdded());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Fixed 1080 x 1920 exact specs give the list a full-screen size whatever the host's default.
     */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    static RecyclerView firstList(MusicActivity activity) {
        // The first child fragment with a view is taken as the first tab; null means no tab has a
        // view yet.
        for (android.support.v4.app.Fragment child : activity.musicListFragment.getChildFragmentManager().getFragments()) {
            if (child.getView() != null) {
                return child.getView().findViewById(R.id.music_detail_list_content);
            }
        }
        return null;
    }

    static int firstTabCount(MusicActivity activity) {
        for (android.support.v4.app.Fragment child : activity.musicListFragment.getChildFragmentManager().getFragments()) {
            if (child.getView() != null) {
                RecyclerView list = child.getView().findViewById(R.id.music_detail_list_content);
                // Returns 0 while the adapter is unset, so idleUntil's check can run before
                // loading finishes.
                return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            }
        }
        return 0;
    }
}
