/*
 * Checks that DraftService.deleteDraft starts UGCPublicService with an intent, and that handling
 * that intent deletes a draft by both its id and its user. setUp puts the test application into
 * the App class's static context, which tearDown sets back to null. The test seeds the provider
 * directly, captures the started intent, and runs onHandleIntent on the test thread, so every
 * effect is visible before the counts are read.
 */
package com.iqiyi.news.videougc.upload.bridge;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;
import com.iqiyi.wow.DraftContract.EntryTable;
import com.iqiyi.wow.DraftService;
import com.iqiyi.wow.UploadItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UGCPublicServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // App's static context must be set before Utils.init, which the service path relies on.
        setAppContext(app);
        Utils.init(app);
    }

    @After
    public void tearDown() throws Exception {
        // Sets the static context to null instead of to a saved value.
        setAppContext(null);
    }

    /**
     * Writes the private static App.sContext through reflection.
     */
    private static void setAppContext(Application context) throws Exception {
        Field field = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        field.setAccessible(true);
        field.set(null, context);
    }

    /**
     * Counts one user's rows through the draft provider and closes the cursor.
     */
    private int drafts(String userId) {
        Cursor c = app.getContentResolver().query(EntryTable.CONTENT_URI, null, EntryTable.USER_ID + "=?", new String[]{userId}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** DraftService's delete reaches the registered service, which removes that user's draft only. */
    @Test
    public void deleteIntentRemovesTheUsersDraft() {
        // d1 is used for two users, so removing one user's d1 must not touch the other's.
        for (String[] d : new String[][]{{"d1", "u1"}, {"d2", "u1"}, {"d1", "u2"}}) {
            ContentValues v = new ContentValues();
            v.put(EntryTable._ID, d[0]);
            v.put(EntryTable.USER_ID, d[1]);
            v.put(EntryTable.STATE, 1);
            v.put(EntryTable.LAST_EDIT_TIME, 100L);
            app.getContentResolver().insert(EntryTable.CONTENT_URI, v);
        }
        UploadItem item = new UploadItem();
        item.entity = new UserVideoUploadProgressEntity();
        item.entity.id = "d1";

        // deleteDraft only starts the service; no row is removed until the intent is handled.
        DraftService.deleteDraft("u1", item);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UGCPublicService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the delete on the test thread, so the counts below
        // read the result.
        Robolectric.buildService(UGCPublicService.class, started).create().get().onHandleIntent(started);

        // u1 keeps only d2, and u2's d1 survives.
        assertEquals(1, drafts("u1"));
        assertEquals(1, drafts("u2"));
    }
}
