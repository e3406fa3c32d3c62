// Stand-in for Tinker's service helper (com.tencent.tinker, not served), which the result service
// calls first to end the patch process. No patch process runs with the loader left out.
package com.tencent.tinker.lib.f;

import android.content.Context;

public class con {
    public static void a(Context context) {
    }
}
