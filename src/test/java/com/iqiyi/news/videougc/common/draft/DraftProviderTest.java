/*
 * Drives the draft content provider through the application's ContentResolver, as a running app
 * would. Rows are built by draft and counted by count, and both go through EntryTable.CONTENT_URI.
 * The first test inserts drafts, updates one, then deletes only one user's unsaved drafts, and
 * checks each result. The second test checks that an unknown path or a selection naming a missing
 * column returns null or -1 instead of throwing.
 */
package com.iqiyi.news.videougc.common.draft;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.iqiyi.wow.DraftContract.EntryTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DraftProviderTest {

    /**
     * One resolver per test instance, taken from the Robolectric application, so every call
     * reaches the provider registered for that application.
     */
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Only the id, the user and the saved flag vary between rows; every row has state 1 and edit
     * time 100.
     */
    ContentValues draft(String id, String user, int savedByUser) {
        ContentValues v = new ContentValues();
        v.put(EntryTable._ID, id);
        v.put(EntryTable.USER_ID, user);
        v.put(EntryTable.STATE, 1);
        v.put(EntryTable.SAVED_BY_USER, savedByUser);
        v.put(EntryTable.LAST_EDIT_TIME, 100L);
        return v;
    }

    /**
     * The cursor is closed once its row count is read. A null cursor here would throw, so callers
     * pass only selections the provider accepts.
     */
    int count(String selection, String... args) {
        Cursor c = resolver.query(EntryTable.CONTENT_URI, null, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The manifest's provider keeps drafts through the resolver calls that DraftRepository makes. */
    @Test
    public void keepsDraftsThroughTheResolver() {
        // Insert returns the table's content uri itself, not a uri for each row.
        assertEquals(EntryTable.CONTENT_URI, resolver.insert(EntryTable.CONTENT_URI, draft("d1", "u1", 0)));
        resolver.insert(EntryTable.CONTENT_URI, draft("d2", "u1", 1));
        resolver.insert(EntryTable.CONTENT_URI, draft("d3", "u2", 0));
        // d1 and d2 belong to u1 and d3 to u2, so the count for u1 is 2.
        assertEquals(2, count(EntryTable.USER_ID + "=?", "u1"));

        ContentValues change = new ContentValues();
        change.put(EntryTable.STATE, 4);
        // Matching on both id and user picks out d1 alone, so exactly one row changes.
        assertEquals(1, resolver.update(EntryTable.CONTENT_URI, change,
                EntryTable._ID + "=?" + " and " + EntryTable.USER_ID + "=?", new String[]{"d1", "u1"}));
        Cursor c = resolver.query(EntryTable.CONTENT_URI, new String[]{EntryTable.STATE},
                EntryTable._ID + "=?", new String[]{"d1"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(4, c.getInt(0));
        c.close();

        // deleteUnsavedDrafts: only u1's unsaved draft goes
        assertEquals(1, resolver.delete(EntryTable.CONTENT_URI, EntryTable.SAVED_BY_USER
                + "!='" + 1 + "'" + " and " + EntryTable.USER_ID + "=?", new String[]{"u1"}));
        // u1's unsaved d1 is gone and its saved d2 stays. u2's d3 is also unsaved but stays,
        // because the delete is limited to u1.
        assertEquals(1, count(EntryTable.USER_ID + "=?", "u1"));
        assertEquals(1, count(EntryTable.USER_ID + "=?", "u2"));
    }

    /** Another path, or bad SQL, answers null / -1 instead of throwing. */
    @Test
    public void failsQuietlyOnBadUriOrSql() {
        // Same authority, but a path the provider does not serve.
        Uri other = Uri.parse("content://com.iqiyi.wow.videougc.draft/other");
        assertNull(resolver.query(other, null, null, null, null));
        assertNull(resolver.insert(other, draft("d9", "u9", 0)));
        assertEquals(-1, resolver.delete(other, null, null));
        // An unknown column makes the update fail inside the provider, which reports -1 instead of
        // throwing.
        assertEquals(-1, resolver.update(EntryTable.CONTENT_URI, draft("d9", "u9", 0), "no_such_column=1", null));
        assertNull(resolver.query(EntryTable.CONTENT_URI, null, "no_such_column=1", null, null));
    }
}
