/*
 * Handles the outcome of a Tinker patch run. When result.a is set, it passes the path in result.b
 * to deleteRawPatchFile. Then, if the restart check says the process must go, it creates a
 * HotfixUtils.ScreenState whose callback kills the current process; otherwise it only logs. A
 * restart check that throws counts as no restart.
 */
package com.iqiyi.hotfix.tinker;

import com.iqiyi.hotfix.util.HotfixUtils;
import com.tencent.tinker.lib.f.aux;
import com.tencent.tinker.lib.f.con;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.loader.TinkerRuntimeException;

import java.io.File;

public class TinkerResultServiceEx extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(final com.tencent.tinker.lib.service.aux result) {
        if (result == null) {
            aux.a("HotFix:TinkerResultService", "CustomizedTinkerResultService received null result!!!!");
            return;
        }

        // con.a runs with the application context before result.a is read, so it runs for every
        // non-null result, whatever the flag.
        con.a(getApplicationContext());

        if (result.a) {
            deleteRawPatchFile(new File(result.b));

            // restart only when the screen monitor reports back
            if (checkIfNeedKill(result)) {
                aux.c("HotFix:TinkerResultService", "tinker wait screen to restart process");
                // The ScreenState is not stored anywhere. Its callback is the only path in this
                // class to killAppQuietly.
                new HotfixUtils.ScreenState(getApplicationContext(), new HotfixUtils.ScreenState.ScreenOffCallback() {
                    @Override
                    public void killAppQuietly() {
                        TinkerResultServiceEx.this.killAppQuietly();
                    }
                });
            } else {
                aux.c("HotFix:TinkerResultService", "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Ends this process at once by calling killProcess on its own pid, so nothing after this call
     * runs.
     */
    void killAppQuietly() {
        aux.c("HotFix:TinkerResultService", "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * A TinkerRuntimeException from the base check becomes false. onPatchResult then logs that the
     * patch is already installed instead of waiting on the screen.
     */
    @Override
    public boolean checkIfNeedKill(com.tencent.tinker.lib.service.aux result) {
        try {
            return super.checkIfNeedKill(result);
        } catch (TinkerRuntimeException e) {
            // no restart when the check cannot be made
        }
        return false;
    }
}
