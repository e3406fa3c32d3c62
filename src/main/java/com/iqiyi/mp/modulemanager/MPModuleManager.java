/*
 * Provides the module's process-wide implementation as a lazily created singleton whose
 * initNLEGlobal schedules NLE helper setup on a background job. The annotation registers it
 * against IMPApi under the same name that getModuleName returns, and requests reach initNLEGlobal
 * through the base class dispatcher.
 */
package com.iqiyi.mp.modulemanager;

import android.content.Context;
import android.util.Log;

import com.iqiyi.creation.helper.NleInitHelper;
import com.iqiyi.video.download.filedownload.helper.FileDownloadHelper;

import org.velreren.annotation.module.Module;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.context.QyContext;
import org.velreren.mp.api.IMPApi;

@Module(api = IMPApi.class, v2 = true, value = "qymp")
public class MPModuleManager extends BaseqympModule {
    static volatile MPModuleManager sInstance;

    private MPModuleManager(Context context) {
    }

    @SingletonMethod(true)
    public static MPModuleManager getInstance(Context context) {
        // Double-checked locking: the volatile field makes the instance built by the first thread
        // visible to the others, so the lock is only taken while the instance is still null.
        if (sInstance == null) {
            synchronized (MPModuleManager.class) {
                if (sInstance == null) {
                    sInstance = new MPModuleManager(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initNLEGlobal() {
        Log.d("NLEGlobalInitUtils", "initNLEGlobal()");
        // The work runs on the job queue, not on the caller's thread; init must come before
        // loadResources, which reads from the download helper's "nle" path using the application
        // context.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                NleInitHelper.init(QyContext.sAppContext);
                NleInitHelper
                        .loadResources(
                                QyContext.sAppContext,
                                FileDownloadHelper.getFilePath(QyContext.sAppContext, "nle")
                        );
            }
        }, "initNLEGlobal");
    }
}
