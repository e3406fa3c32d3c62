// Stand-in for Tinker's DefaultLoadReporter (com.tencent.tinker, not served): a type that Bugly's TinkerManager
// names; Tinker is left out, so nothing here ever handles a patch.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter implements LoadReporter {
    public DefaultLoadReporter(Context context) {
    }
}
