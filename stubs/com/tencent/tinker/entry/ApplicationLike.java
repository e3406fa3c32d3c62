// Stand-in for Tinker's ApplicationLike (com.tencent.tinker, not served), the type that Bugly's
// Beta.installTinker takes: the application delegate, which hands out its application. The app's
// delegate is one through loader.app.ApplicationLike, the name its own code uses.
package com.tencent.tinker.entry;

import android.app.Application;

public abstract class ApplicationLike {
    public abstract Application getApplication();
}
