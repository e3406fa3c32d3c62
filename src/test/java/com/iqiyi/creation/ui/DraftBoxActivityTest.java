/*
 * Tests DraftBoxActivity with drafts saved through DraftManager. The list shows them newest first.
 * In manage mode, deleting the selected draft removes its record and its clip directory. An empty
 * box shows the placeholder, and the manage button does not enter edit mode. setUp swaps
 * App.sContext, initializes utilities, preferences and Fresco, and installs quiet pingbacks;
 * tearDown restores the context and pingbacks.
 */
package com.iqiyi.creation.ui;

import android.app.Application;
import com.iqiyi.wow.QuietPingbacks;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.creation.draft.Draft;
import com.iqiyi.creation.draft.DraftManager;
import com.iqiyi.creation.utils.DraftFileUtils;
import com.iqiyi.mp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The draft box lists the saved collection drafts, newest first, and deletes the selected ones with their files. */
@RunWith(RobolectricTestRunner.class)
public class DraftBoxActivityTest {
    Field context;
    Object heldContext;
    QuietPingbacks pingbacks;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // sContext is reached through reflection. The held value goes back in tearDown so later
        // tests see the old context.
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        com.iqiyi.libraries.utils.Utils.init(app);
        com.iqiyi.spkit.SPKit.getInstance().init(app);
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        pingbacks = QuietPingbacks.install(app, null);
    }

    @After
    public void tearDown() throws Exception {
        context.set(null, heldContext);
        pingbacks.restore();
    }

    /**
     * Sets the fields directly. updateTime decides list order, with larger values first.
     */
    static Draft draft(String id, String title, long time) {
        Draft draft = new Draft();
        draft.draftId = id;
        draft.title = title;
        draft.updateTime = time;
        return draft;
    }

    @Test
    public void listsDraftsAndDeletesTheSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DraftManager.getInstance().saveDraft(draft("t1_100", "older", 100), false);
        DraftManager.getInstance().saveDraft(draft("t2_200", "newer", 200), false);
        // A clip directory for t2_200 holding one file. Its removal shows that deleting a draft
        // also deletes its files.
        File clips = DraftFileUtils.getDraftDir(app, "t2_200");
        // mkdirs and createNewFile return false when the directory or file already exists, so
        // leftovers would fail this line.
        assertTrue(clips.mkdirs() && new File(clips, "clip0.mp4").createNewFile());

        DraftBoxActivity activity = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        // draftList wraps the RecyclerView; getContentView returns the inner list.
        RecyclerView list = (RecyclerView) activity.draftList.getContentView();
        // Measured and laid out by hand so the RecyclerView binds its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        // Row 0 is the newer draft (time 200), above the older one (100).
        assertEquals("newer", ((TextView) list.getChildAt(0).findViewById(R.id.draft_item_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());

        // manage, select the newest row, delete
        activity.findViewById(R.id.title_bar_right_text).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_delete_choose_layout).getVisibility());
        // In manage mode a row click selects the draft, and the delete button shows the selection
        // count.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.delete_choosed)).getText().toString());
        activity.findViewById(R.id.delete_choosed).performClick();

        // Only the selected draft goes. The other keeps its title, the clip dir is gone, one draft
        // is left in the data, and the bottom bar hides.
        assertNull(DraftManager.getInstance().getDraft("t2_200"));
        assertEquals("older", DraftManager.getInstance().getDraft("t1_100").title);
        assertFalse(clips.exists());
        assertEquals(1, activity.drafts.size());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_delete_choose_layout).getVisibility());
    }

    @Test
    public void emptyBoxShowsThePlaceholderAndRefusesToManage() {
        DraftBoxActivity activity = Robolectric.buildActivity(DraftBoxActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        // With nothing listed, the manage click leaves editMode false and the bar hidden.
        activity.findViewById(R.id.title_bar_right_text).performClick();
        assertFalse(activity.editMode);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_delete_choose_layout).getVisibility());
    }
}
