// Stand-in for Tinker's DefaultPatchReporter (com.tencent.tinker, not served): a type that Bugly's TinkerManager
// names; Tinker is left out, so nothing here ever handles a patch.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter implements PatchReporter {
    public DefaultPatchReporter(Context context) {
    }
}
