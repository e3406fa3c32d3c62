// Stand-in for Tinker's patch process (TinkerPatchService, com.tencent.tinker, not served): it loads
// nothing, so a patch that passed its listener's checks counts as applied, and the result (applied,
// the raw patch file) goes, as Tinker's does, in the "result_extra" extra to the patch result
// service: the one that the app's manifest declares.
package com.tencent.tinker.lib.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class TinkerPatchService {

    public static void runPatchService(Context context, String path) {
        aux result = new aux();
        result.a = true;
        result.b = path;
        context.startService(new Intent().setClassName(context, resultService(context))
                .putExtra(DefaultTinkerResultService.RESULT_EXTRA, result));
    }

    private static String resultService(Context context) {
        try {
            for (ServiceInfo service : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services) {
                if (DefaultTinkerResultService.class.isAssignableFrom(Class.forName(service.name))) {
                    return service.name;
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("the manifest declares no patch result service");
    }
}
