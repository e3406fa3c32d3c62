package com.iqiyi.reactnative.reflectmodule;

import android.content.Context;

import com.iqiyi.reactnative.reflectmodule.workers.CombineVideoWorker;
import com.iqiyi.reactnative.reflectmodule.workers.FGUploadWorker;
import com.iqiyi.reactnative.reflectmodule.workers.MetaFGWorker;
import com.velreren.workflow.UploadManager;
import com.velreren.workflow.WorkRequest;
import com.velreren.workflow.data.Data;

import org.json.JSONObject;

/**
 * The React pages' video module: publishing a collection (fragment) feed.
 */
public class PGCReactVideoModule {
    /**
     * Publishes {"feed": {...}, "fromSource": ""}: the feed is kept as publishing ("3000", its
     * publishId the work's id), then its clips are joined, the video uploaded and its meta info
     * sent, one step after another.
     */
    public static void doFragmentPublish(Context context, JSONObject param) throws Exception {
        JSONObject feed = param.getJSONObject("feed");
        UploadManager.init(context);
        UploadManager.Chain chain = UploadManager.getInstance()
                .begin(new WorkRequest.Builder<>(CombineVideoWorker.class).addTag("fragment_combine").build())
                .then(new WorkRequest.Builder<>(FGUploadWorker.class).addTag("fragment_upload").build())
                .then(new WorkRequest.Builder<>(MetaFGWorker.class).addTag("fragment_meta").build());
        feed.put("status", "3000");
        feed.put("publishId", chain.id.toString());
        feed.put("updateTime", String.valueOf(System.currentTimeMillis()));
        PGCReactFragmentModule.doSaveFragmentFeed(feed);
        chain.enqueue(new Data.Builder().putString("feed", feed.toString())
                .putString("fromSource", param.optString("fromSource", "")).build());
    }
}
