// Stand-in for Tinker's service helper (com.tencent.tinker, not served), which the result service
// calls first to end the patch process. The stand-in's patch process runs in the app's own process,
// so there is none to end.
package com.tencent.tinker.lib.f;

import android.content.Context;

public class con {
    public static void a(Context context) {
    }
}
