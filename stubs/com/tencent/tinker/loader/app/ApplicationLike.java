// Stand-in for Tinker's ApplicationLike (com.tencent.tinker, not served): the application delegate's
// base, holding the patch loader's result intent (null here: no patch is ever loaded).
package com.tencent.tinker.loader.app;

import android.content.Intent;

public abstract class ApplicationLike {
    private final Intent tinkerResultIntent;

    protected ApplicationLike(Intent tinkerResultIntent) {
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }
}
