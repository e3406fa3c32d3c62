/*
 * Checks that the app's FileProvider authority maps a file under the files directory to a content
 * URI. A query on that URI must return the file's display name and byte size. A path outside the
 * configured folders must be refused with IllegalArgumentException.
 */
package org.velreren.basecore;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class QiyiFileProviderTest {

    /**
     * Must match the authority the provider is declared with, or getUriForFile finds no provider
     * for it.
     */
    static final String AUTHORITY = "com.iqiyi.wow.fileprovider";

    @Test
    public void sharesTheAppsFilesThroughContentUrisAndRefusesOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "share/cover.txt");
        // The folder and file are written first so the query reports a real size.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("cover".getBytes("UTF-8"));
        }

        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, file);
        // The path segment after the authority names the files-dir root from the paths XML,
        // followed by the file's path relative to that root.
        assertEquals("content://" + AUTHORITY + "/files/share/cover.txt", uri.toString());
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("cover.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // Five bytes, the UTF-8 encoding of "cover".
            assertEquals(5, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        try {
            FileProvider.getUriForFile(app, AUTHORITY, new File("/etc/hosts"));
            fail("a file outside the shared folders has no uri");
        } catch (IllegalArgumentException expected) {
            // only the folders of res/xml/qiyi_file_paths are shared
        }
    }
}
