// Stand-in for Tinker's DefaultPatchListener (com.tencent.tinker, not served), which Bugly's
// TinkerPatchListener extends: a received patch is checked (patchCheck, which Bugly's listener adds
// its own checks to) and, once it passes, handed to the patch process (TinkerPatchService).
package com.tencent.tinker.lib.listener;

import android.content.Context;

import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class DefaultPatchListener implements PatchListener {
    /** Tinker's code for a patch file that is missing or can't be read. */
    static final int ERROR_PATCH_NOTEXIST = -2;

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    @Override
    public int onPatchReceived(String path) {
        int code = patchCheck(path, SharePatchFileUtil.getMD5(new File(path)));
        if (code == 0) {
            TinkerPatchService.runPatchService(context, path);
        }
        return code;
    }

    /** 0 when the patch can be applied. */
    public int patchCheck(String path, String patchMd5) {
        File patch = new File(path);
        return patch.isFile() && patch.canRead() ? 0 : ERROR_PATCH_NOTEXIST;
    }
}
