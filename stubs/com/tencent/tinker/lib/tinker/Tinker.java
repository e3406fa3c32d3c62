// Stand-in for Tinker's Tinker (com.tencent.tinker, not served): the installed patch loader, which
// holds the listener that received patches go to.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.PatchListener;
import com.tencent.tinker.loader.TinkerRuntimeException;

public class Tinker {
    private static Tinker installed;

    private final PatchListener patchListener;

    Tinker(PatchListener patchListener) {
        this.patchListener = patchListener;
    }

    static synchronized void install(Tinker tinker) {
        installed = tinker;
    }

    public static synchronized Tinker with(Context context) {
        if (installed == null) {
            throw new TinkerRuntimeException("you must install tinker before get tinker sInstance");
        }
        return installed;
    }

    public PatchListener getPatchListener() {
        return patchListener;
    }
}
