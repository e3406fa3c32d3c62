// Stand-in for Tinker's TinkerApplicationHelper (com.tencent.tinker, not served), which Bugly's crash
// handler asks whether a patch was loaded at start: the stand-in loader loads none.
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerApplicationHelper {
    public static boolean isTinkerLoadSuccess(ApplicationLike applicationLike) {
        return false;
    }
}
