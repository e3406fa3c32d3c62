package com.iqiyi.android.qigsaw.core;

import android.content.ContentProvider;
import android.support.annotation.RestrictTo;

import com.iqiyi.android.qigsaw.core.b.SplitLoadManagerService;
import com.iqiyi.android.qigsaw.core.extension.ContentProviderProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class SplitContentProvider extends ContentProviderProxy {


    @Override
    public boolean checkRealContentProviderInstallStatus(String splitName) {
        // When a real provider already exists, the method returns true without calling SplitLoadManagerService.
        if (getRealContentProvider() != null) {
            return true;
        }
        // Only when SplitLoadManagerService.hasInstance() is true does
        // SplitLoadManagerService.getInstance().loadInstalledSplits() run. The result then depends solely on the
        // repeated provider check.
        if (SplitLoadManagerService.hasInstance()) {
            SplitLoadManagerService.getInstance().loadInstalledSplits();
            return getRealContentProvider() != null;
        }
        return false;
    }
}
