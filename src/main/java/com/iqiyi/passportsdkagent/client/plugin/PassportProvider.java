/*
 * Shares the current passport user with other processes through a ContentProvider call method, and
 * offers a static helper to read it back. The helper acquires a client for the provider authority,
 * invokes call with "getUserInfo", and unpacks the Parcelable stored under "userInfo". On the
 * provider side, that method answers with PassportUserHelper.getUserInfo(). query, getType,
 * insert, update and delete all throw UnsupportedOperationException.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.wow.PassportUserHelper;

public class PassportProvider extends ContentProvider
{

    /**
     * Only a RemoteException is caught and turned into an empty UserInfo; the client is closed in
     * finally on every path that acquired it.
     */
    public static UserInfo getUserInfo(Context context){
        ContentProviderClient cpc = context.getContentResolver().acquireContentProviderClient(Uri.parse("content://com.iqiyi.passport.m"));
        try {
            Bundle bundle = cpc.call("getUserInfo",null,null);
            return bundle.getParcelable("userInfo");
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            cpc.close();
        }
        return new UserInfo();
    }

    public PassportProvider() {
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        throw new UnsupportedOperationException("Not yet implemented");
    }



    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if("getUserInfo".equals(method)) {
            Bundle bundle = new Bundle();
            // The user is sent as a Parcelable, and getUserInfo reads it back under the same
            // "userInfo" key.
            bundle.putParcelable("userInfo",PassportUserHelper.getUserInfo());
            return bundle;
        }
        // Any other method name falls back to ContentProvider's default call, which returns null.
        return super.call(method, arg, extras);
    }
}
