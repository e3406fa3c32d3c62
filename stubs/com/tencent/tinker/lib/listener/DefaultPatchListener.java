// Stand-in for Tinker's DefaultPatchListener (com.tencent.tinker, not served): a type that Bugly's TinkerManager
// names; Tinker is left out, so nothing here ever handles a patch.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener implements PatchListener {
    public DefaultPatchListener(Context context) {
    }
}
