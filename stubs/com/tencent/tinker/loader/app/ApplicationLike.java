// Stand-in for Tinker's ApplicationLike (com.tencent.tinker, not served): the application delegate's
// base under the name the app's code uses, the entry package's ApplicationLike that Bugly takes,
// holding the patch loader's result intent (which says that no patch was loaded).
package com.tencent.tinker.loader.app;

import android.content.Intent;

public abstract class ApplicationLike extends com.tencent.tinker.entry.ApplicationLike {
    private final Intent tinkerResultIntent;

    protected ApplicationLike(Intent tinkerResultIntent) {
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }
}
