// Stand-in for Tinker's DefaultPatchReporter (com.tencent.tinker, not served): a type that Bugly's TinkerManager
// names and hands to the installer; the stand-in loader reports nothing to it.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter implements PatchReporter {
    public DefaultPatchReporter(Context context) {
    }
}
