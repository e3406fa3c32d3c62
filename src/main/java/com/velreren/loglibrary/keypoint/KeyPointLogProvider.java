/*
 * Content provider that acts only on inserts, forwarding each one as a log line to
 * CardViewComponent.log; query, getType, delete and update do nothing and return null or 0.
 * buildUri joins the app package name with ".loglibrary" and the "/keypoint" path, so other
 * components can post log entries through a ContentResolver insert on that Uri.
 */
package com.velreren.loglibrary.keypoint;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.velreren.context.QyContext;

public class KeyPointLogProvider extends ContentProvider {

    public static String LOG_LIBRARY_KEYPOINT_KEY = "keypoint";

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {

        // Expects a "module" string, a "msg" string and a Boolean under "sync", which is passed on
        // as the ignoreSample flag; the returned Uri is always null.
        String module = (String) values.get("module");
        String msg = (String) values.get("msg");
        boolean ignoreSample = (Boolean) values.get("sync");

        CardViewComponent.log(module, msg, ignoreSample);

        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    public static Uri buildUri() {
        return Uri.parse("content://" + QyContext.getAppContext().getPackageName() + ".loglibrary" + "/keypoint");
    }
}
