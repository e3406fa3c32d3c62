// Stand-in for Tinker's TinkerInstaller (com.tencent.tinker, not served), which Bugly's
// TinkerManager installs the loader with and hands a patch to apply.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.reporter.PatchReporter;

public class TinkerInstaller {

    /** The result service that Bugly names is not the app's: the patch process reports to the app's own. */
    public static Tinker install(ApplicationLike applicationLike, LoadReporter loadReporter, PatchReporter patchReporter,
                                 PatchListener listener, Class resultServiceClass, AbstractPatch upgradePatchProcessor) {
        Tinker tinker = new Tinker(listener);
        Tinker.install(tinker);
        return tinker;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker.with(context).getPatchListener().onPatchReceived(patchLocation);
    }
}
