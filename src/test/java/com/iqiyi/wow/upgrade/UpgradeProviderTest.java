/*
 * Checks that a file in the cache directory can be shared through FileProvider under the package
 * name plus UpgradeProvider.AUTH_POSTFIX, and that querying the resulting URI returns the file's
 * name and size. Before each test the provider's static root cache is emptied.
 */
package com.iqiyi.wow.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpgradeProviderTest {

    /**
     * FileProvider keeps each authority's roots for the process; each test's storage is a new folder,
     * so a test that shares a file through the upgrade authority drops the roots an earlier one kept.
     */
    @Before
    public void startWithNoRoots() throws Exception {
        forgetRoots();
    }

    /**
     * Reads FileProvider's private static sCache by reflection and clears it, so the next
     * getUriForFile reads its roots again for the current storage folders.
     */
    public static void forgetRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void downloadedPackageIsSharedThroughTheUpgradeAuthority() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), ".temp");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }

        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + UpgradeProvider.AUTH_POSTFIX, apk);

        assertEquals("com.iqiyi.wow.upgrade.fileprovider", uri.getAuthority());
        // A null projection makes FileProvider return its default columns, display name and size,
        // in one row for the file.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(".temp", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // Three, the number of bytes written above.
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
