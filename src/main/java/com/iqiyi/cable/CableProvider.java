/*
 * A ContentProvider that serves as the cross-process entry point. getUri maps a process name to a
 * provider URI. query returns a cursor built from CableInvoker.current() whatever its arguments,
 * and the other CRUD methods throw. onCreate stores the provider's context through
 * Cable.initContext, so a process that hosts the provider gets its appContext set. The thirty
 * nested subclasses P0 to P29 add nothing but separate class names, and @Keep keeps each of them
 * from being removed by code shrinking.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.cable.util.ProcessUtils;

@SuppressLint("Registered")
public class CableProvider extends ContentProvider {
    static String CONTENT_URI_MAIN = "content://%s.cable/bridge";
    static String CONTENT_URI_SUB = "content://%s.cable.%s/bridge";

    /**
     * Keeps the text after the last colon and turns dots into underscores. "com.app:cloud.sub"
     * becomes "cloud_sub", and a name with no colon such as "com.app.push" becomes "com_app_push".
     * A name that ends in a colon yields an empty alias.
     */
    private static String getSimpleProcessNameAlias(String processName) {
        String last = processName;
        if (last.contains(":")) {
            last = last.substring(last.lastIndexOf(":") + 1);
        }
        if (last.contains(".")) {
            // replaceAll takes a regex, so the dot is escaped to match a literal dot rather than
            // any character.
            last = last.replaceAll("\\.", "_");
        }
        return last;
    }

    public static Uri getUri(String processName) {
        String appendix = null;
        if (!ProcessUtils.isMainProcess(Cable.getAppContext(), processName)) {
            appendix = getSimpleProcessNameAlias(processName);
        }
        String pkg = Cable.getAppContext().getPackageName();
        // An empty alias, as from a name ending in ':', falls back to the main-process URI, the
        // same as the null alias used for the main process.
        String uri = TextUtils.isEmpty(appendix) ? String.format(CONTENT_URI_MAIN, pkg) : String.format(CONTENT_URI_SUB, pkg, appendix);
        return Uri.parse(uri);
    }


    @Override
    public boolean onCreate() {
        // Runs when the hosting process creates the provider, so appContext is available there
        // without an explicit Cable.init.
        Cable.initContext(getContext());
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Uri, projection, selection and sort order are all ignored; the result depends only on
        // CableInvoker.current().
        return CableCursor.toCursor(CableInvoker.current());
    }

    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * P0 through P29 are empty and inherit every method unchanged.
     */
    @Keep
    public static class P0 extends CableProvider {
    }

    @Keep
    public static class P1 extends CableProvider {
    }

    @Keep
    public static class P2 extends CableProvider {
    }

    @Keep
    public static class P3 extends CableProvider {
    }

    @Keep
    public static class P4 extends CableProvider {
    }

    @Keep
    public static class P5 extends CableProvider {
    }

    @Keep
    public static class P6 extends CableProvider {
    }

    @Keep
    public static class P7 extends CableProvider {
    }

    @Keep
    public static class P8 extends CableProvider {
    }

    @Keep
    public static class P9 extends CableProvider {
    }

    @Keep
    public static class P10 extends CableProvider {
    }

    @Keep
    public static class P11 extends CableProvider {
    }

    @Keep
    public static class P12 extends CableProvider {
    }

    @Keep
    public static class P13 extends CableProvider {
    }

    @Keep
    public static class P14 extends CableProvider {
    }

    @Keep
    public static class P15 extends CableProvider {
    }

    @Keep
    public static class P16 extends CableProvider {
    }

    @Keep
    public static class P17 extends CableProvider {
    }

    @Keep
    public static class P18 extends CableProvider {
    }

    @Keep
    public static class P19 extends CableProvider {
    }

    @Keep
    public static class P20 extends CableProvider {
    }

    @Keep
    public static class P21 extends CableProvider {
    }

    @Keep
    public static class P22 extends CableProvider {
    }

    @Keep
    public static class P23 extends CableProvider {
    }

    @Keep
    public static class P24 extends CableProvider {
    }

    @Keep
    public static class P25 extends CableProvider {
    }

    @Keep
    public static class P26 extends CableProvider {
    }

    @Keep
    public static class P27 extends CableProvider {
    }

    @Keep
    public static class P28 extends CableProvider {
    }

    @Keep
    public static class P29 extends CableProvider {
    }
}
