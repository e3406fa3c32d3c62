// Stand-in for Tinker's DefaultTinkerResultService (com.tencent.tinker, not served): the service
// that a finished patch run starts with its result in the "result_extra" extra.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

public class DefaultTinkerResultService extends IntentService {

    public static final String RESULT_EXTRA = "result_extra";

    public DefaultTinkerResultService() {
        super("TinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onPatchResult((aux) intent.getSerializableExtra(RESULT_EXTRA));
        }
    }

    public void onPatchResult(aux result) {
    }

    /**
     * No patch is loaded with the loader left out, so an applied patch always waits for a restart.
     */
    public boolean checkIfNeedKill(aux result) {
        return result != null && result.a;
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile()) {
            rawFile.delete();
        }
    }
}
