package com.iqiyi.android.qigsaw.core;

import android.content.ContentProvider;
import android.support.annotation.RestrictTo;

import com.iqiyi.android.qigsaw.core.b.con;
import com.iqiyi.android.qigsaw.core.extension.ContentProviderProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class SplitContentProvider extends ContentProviderProxy {


    @Override
    public boolean checkRealContentProviderInstallStatus(String splitName) {
        // When a real provider already exists, the method returns true without calling con.
        if (getRealContentProvider() != null) {
            return true;
        }
        // Only when con.a() is true does con.b().b() run. The result then depends solely on the
        // repeated provider check.
        if (con.a()) {
            con.b().b();
            return getRealContentProvider() != null;
        }
        return false;
    }
}
