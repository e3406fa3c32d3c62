package com.iqiyi.android.qigsaw.core.extension;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stands in the manifest for a provider of a split module. It is named after that provider and
 * its split, "<real provider class>_<split name>"; once the split is installed, the real provider
 * is made and every call goes to it, before that calls answer nothing.
 */
public abstract class ContentProviderProxy extends ContentProvider {

    private ContentProvider realContentProvider;
    private ProviderInfo providerInfo;

    public abstract boolean checkRealContentProviderInstallStatus(String splitName);

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        providerInfo = info;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    protected ContentProvider getRealContentProvider() {
        if (realContentProvider == null) {
            String name = getClass().getName();
            try {
                ContentProvider provider = (ContentProvider) Class.forName(name.substring(0, name.lastIndexOf('_'))).newInstance();
                provider.attachInfo(getContext(), providerInfo);
                realContentProvider = provider;
            } catch (ReflectiveOperationException e) {
                // the split's code is not loaded yet
            }
        }
        return realContentProvider;
    }

    private boolean ready() {
        String name = getClass().getName();
        return checkRealContentProviderInstallStatus(name.substring(name.lastIndexOf('_') + 1));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return ready() ? realContentProvider.query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    @Override
    public String getType(Uri uri) {
        return ready() ? realContentProvider.getType(uri) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ready() ? realContentProvider.insert(uri, values) : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return ready() ? realContentProvider.delete(uri, selection, selectionArgs) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ready() ? realContentProvider.update(uri, values, selection, selectionArgs) : 0;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        return ready() ? realContentProvider.call(method, arg, extras) : null;
    }
}
