// Stand-in for Tinker's ApplicationLike (com.tencent.tinker, not served). Bugly's
// Beta.installTinker checks its argument against this type; the app's delegate is not one, so
// Bugly installs no patch loader.
package com.tencent.tinker.entry;

public abstract class ApplicationLike {
}
