/*
 * A content provider keeps a process-wide map of named string variables and exposes it through
 * call(). "get" returns the stored value wrapped in a Bundle under the "data" key. "set" stores a
 * value or removes it. "get_de" hands back whatever PingbackUtils.getDeBundle produces. onCreate
 * records the application context and builds the content Uri from the package name, while
 * getContentUri can also build that Uri on demand before the provider has been created. Of the
 * row-based operations, getType returns null and the other four throw.
 */
package org.velreren.android.pingback.internal.global;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.velreren.android.pingback.utils.PingbackUtils;

public class GlobalVariableProvider extends ContentProvider {

    /**
     * Assigned only in onCreate, so it stays null until the provider has been created with a
     * non-null context.
     */
    @SuppressLint("StaticFieldLeak")
    static Context appContext;
    /**
     * Volatile so the double-checked lock in initContentUri publishes the fully built Uri to other
     * threads.
     */
    static volatile Uri contentUri;
    /**
     * Static, so every instance in the process shares it. A concurrent map is used because call()
     * can run on several binder threads at once.
     */
    static ConcurrentMap<String, String> variables = new ConcurrentHashMap<>(4);

    private static void initContentUri(Context context) {
        if (context == null) {
            return;
        }
        if (contentUri == null) {
            synchronized (GlobalVariableProvider.class) {
                if (contentUri == null) {
                    String authority = context.getPackageName() + ".pingback.global_variable";
                    contentUri = Uri.parse("content://" + authority);
                }
            }
        }
    }

    /**
     * Returns null if the context is null and nothing has built the Uri yet.
     */
    public static Uri getContentUri(Context context) {
        initContentUri(context);
        return contentUri;
    }

    public static Context getInternalContext() {
        return appContext;
    }

    /**
     * Throws for a null or empty name and returns null for a name that has no value.
     */
    @Nullable
    Bundle getVariable(@Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Variable name MUST not be null or empty.");
        }
        String value = variables.get(name);
        if (value == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", value);
        return bundle;
    }

    /**
     * A null bundle, or a missing or empty "data" string, removes the entry instead of storing it,
     * so the map never holds empty values.
     */
    void setVariable(String name, @Nullable Bundle bundle) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Variable name MUST not be null or empty.");
        }
        if (bundle == null) {
            variables.remove(name);
            return;
        }
        String value = bundle.getString("data", "");
        if (TextUtils.isEmpty(value)) {
            variables.remove(name);
            return;
        }
        variables.put(name, value);
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Unknown method names return null rather than throwing.
        switch (method) {
            case "get_de":
                return PingbackUtils.getDeBundle();
            case "get":
                return getVariable(arg);
            case "set":
                setVariable(arg, extras);
                return null;
            default:
                return null;
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Returning false here leaves appContext and contentUri unset.
        if (context == null) {
            return false;
        }
        appContext = context;
        initContentUri(context);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
