/*
 * Exercises PPToolProvider in two ways: as the content provider registered under the app's package
 * name plus ".pptool", and through its static helpers obtain and isCommonInfoOk. Every check
 * depends on Settings.Secure.ANDROID_ID, which each test writes before querying.
 */
package com.iqiyi.paopao.tool.uitls;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PPToolProviderTest {

    Context context = RuntimeEnvironment.getApplication();

    /** The manifest's provider answers the app's own common uri with its hashed Android ID. */
    @Test
    public void queryAnswersCommonInfo() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Cursor c = context.getContentResolver().query(
                Uri.parse("content://" + context.getPackageName() + ".pptool/common"), null, null, null, null);
        // The common path returns one row. Its normal column is 0, and its result column holds
        // HashUtil.hash of the Android ID with false as the second argument. Read by index 1, that
        // value is 32 characters long.
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(c.getColumnIndex("normal")));
        assertEquals(HashUtil.hash("a1b2c3", false), c.getString(c.getColumnIndex("result")));
        assertEquals(32, c.getString(1).length());
        c.close();
        // Any other path on the same authority gives a null cursor.
        assertNull(context.getContentResolver().query(
                Uri.parse("content://" + context.getPackageName() + ".pptool/other"), null, null, null, null));
    }

    /** Without the other app's provider, or without an Android ID, obtain answers "1". */
    @Test
    public void obtainFallsBackToOne() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With the same Android ID the two helpers answer differently: the check is true, while
        // obtain gives "1" for both the known and the unknown key.
        assertTrue(PPToolProvider.isCommonInfoOk(context));
        assertEquals("1", PPToolProvider.<String>obtain(context, "common"));
        assertEquals("1", PPToolProvider.<String>obtain(context, "unknown"));
        // Writing null clears the Android ID, which turns the check false.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals(false, PPToolProvider.isCommonInfoOk(context));
    }
}
