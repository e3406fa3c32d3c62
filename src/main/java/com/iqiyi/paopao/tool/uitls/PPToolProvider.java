/*
 * Acts both as a ContentProvider and as a static client of such a provider, comparing a hash of
 * the Android ID across apps. On the client side, obtain registers the matcher, builds a ".pptool"
 * content URI, queries it, and compares the returned hash with the local one to produce "1" or
 * "0". On the provider side, query answers the registered "common" path with a one-row cursor
 * whose columns are normal and result. The UriMatcher and its registration flag are static, so
 * registration happens once per process whichever side runs first.
 */
package com.iqiyi.paopao.tool.uitls;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.paopao.base.utils.DeviceInfo;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * 获取通用信息的provider
 *
 */
public class PPToolProvider extends ContentProvider {
    public static String COMMON_KEY = "common";
    /**
     * Filled only by registerUri, and shared by every provider instance and every obtain call in
     * the process.
     */
    static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static String[] columnNames = new String[] { "normal", "result" };
    /**
     * Volatile so that the double-checked test in registerUri sees a completed registration
     * without locking.
     */
    static volatile boolean registered = false;

    /**
     * Adds "<package>.pptool/common" with code 1, which query later matches. A null context is
     * skipped. The second check under the lock stops concurrent callers from adding the path
     * twice.
     */
    private static void registerUri(Context context) {
        if (context == null) {
            DebugLog.log("PPToolProvider", "default URL already registered");
            return;
        }

        if (!registered) {
            synchronized (PPToolProvider.class) {
                if (!registered) {
                    String hostUrl = context.getPackageName() + ".pptool";
                    uriMatcher.addURI(hostUrl, "common", 1);
                    registered = true;
                }
            }
        }
    }

    /**
     * Returns null when the Android ID is empty; otherwise returns the ID passed through
     * HashUtil.hash.
     */
    private static String getDeviceIdHash(Context context) {
        String androidId = DeviceInfo.getAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            return null;
        } else {
            String result = HashUtil.hash(androidId, false);
            DebugLog.log("PPToolProvider", " androidId:", androidId, " result:", result);
            return result;
        }
    }

    public static Uri buildUri(Context context, String urlPath) {
        String host = context.getPackageName();
        if ("common".equals(urlPath)) {
            if(DeviceInfo.isPaopaoApp){
                host = "com.iqiyi.paopao";
            }
            else{
                host = "com.velreren.video";
            }

        }
        return Uri.parse("content://" + host + ".pptool/" + urlPath);
    }

    public static boolean isCommonInfoOk(Context context) {
        return getDeviceIdHash(context) != null;
    }

    /**
     * The value is always the String "1" or "0" cast to T, so the caller must receive it as a
     * String.
     */
    public static <T> T obtain(@NonNull Context context, String key) {

        //先注册所有的uri
        registerUri(context);

        Uri uri = buildUri(context, key);
        Cursor c = null;
        // Remains "1" when there is no local hash, no row, an unknown key, or an exception.
        String resultString = "1";

        DebugLog.log("PPToolProvider", "enter obtain ");
        try {
            ContentResolver contentResolver = context.getContentResolver();
            switch (key) {
                case "common": // 设备信息
                    c = contentResolver.query(uri, null, null, null, null);
                    String thisApp = getDeviceIdHash(context);
                    if (thisApp == null) {
                        resultString = "1";
                    } else {
                        // normal = 0 leaves thatApp null and gives "1". A nonzero value returns
                        // the remote hash, which gives "1" if it matches this app's hash and "0"
                        // if it differs. Rows built by buildCommonInfoCursor always carry 0 here.
                        if (c != null && c.moveToFirst()) {
                            int noUsePP = c.getInt(c.getColumnIndex(columnNames[0]));
                            String thatApp = null;
                            if (noUsePP != 0) {
                                thatApp = c.getString(c.getColumnIndex(columnNames[1]));
                            }
                            DebugLog.log("PPToolProvider", "obtain normal:",
                                    " thatApp:", thatApp, " thisApp:", thisApp);
                            resultString = thatApp == null || thatApp.equals(thisApp) ? "1" : "0";
                        }
                    }
                    break;
                default:
                    resultString = "1";
                    break;
            }
        } catch (Exception e) {
            DebugLog.log("PPToolProvider", "obtain exception:", Log.getStackTraceString(e));
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (c != null) {
                c.close();
            }
        }
        return (T) resultString;
    }

    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        // Registers with the provider's own context so that query can match before any client
        // call.
        registerUri(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        DebugLog.log("PPToolProvider", "enter query");
        Cursor cursor = null;
        registerUri(getContext());
        // URIs that don't match leave the cursor null.
        switch (uriMatcher.match(uri)) {
            case 1: // 设备id,preRegistered
                DebugLog.log("PPToolProvider", "query get common info, uri=", uri);
                cursor = buildCommonInfoCursor();
                break;
        }
        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Returns one row: 0 in "normal" and this device's hash, possibly null, in "result".
     */
    Cursor buildCommonInfoCursor() {
        MatrixCursor cursor = new MatrixCursor(columnNames);
        MatrixCursor.RowBuilder rowBuilder = cursor.newRow();
        String hash = getDeviceIdHash(getContext());
        rowBuilder.add(0);
        rowBuilder.add(hash);
        return cursor;
    }

}
