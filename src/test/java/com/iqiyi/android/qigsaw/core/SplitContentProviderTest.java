/*
 * Checks that a SplitContentProvider subclass passes queries on to a real provider when one
 * exists, and answers null when none does. Notes is the real provider. Notes_demo and Missing_demo
 * are the two SplitContentProvider subclasses, each registered under its own authority. No class
 * named Missing is declared here, so only the first subclass has a provider to reach.
 */
package com.iqiyi.android.qigsaw.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SplitContentProviderTest {

    /**
     * The real provider. Each query returns a one-column cursor whose single row holds the path of
     * the queried URI, so the test can see which URI reached it.
     */
    public static class Notes extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"path"});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        /**
         * The remaining operations are not exercised; they return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    public static class Notes_demo extends SplitContentProvider {
    }

    public static class Missing_demo extends SplitContentProvider {
    }

    @Test
    public void callsReachTheSplitsRealProviderOnlyWhenItsCodeIsThere() {
        // The two authorities differ, so the two queries below go to different provider instances.
        Robolectric.setupContentProvider(Notes_demo.class, "notes.split");
        Robolectric.setupContentProvider(Missing_demo.class, "missing.split");

        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://notes.split/today"), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("/today", cursor.getString(0));
        // With no matching provider class behind Missing_demo, this query must give no cursor at
        // all.
        assertNull(RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://missing.split/today"), null, null, null, null));
    }
}
