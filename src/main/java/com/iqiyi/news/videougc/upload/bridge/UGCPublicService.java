/*
 * Background service that acts on draft requests sent by Intent. A query action makes
 * VideoUploadManager load one user's drafts. A delete action removes one draft from the local
 * draft store through DraftBridge, then cancels and deletes its upload task. IntentService runs
 * onHandleIntent on a single worker thread, one Intent at a time, so these requests never overlap
 * inside this service. Intents with an unknown action are ignored.
 */
package com.iqiyi.news.videougc.upload.bridge;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.news.videougc.upload.ui.utils.DraftBridge;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;
import com.iqiyi.wow.UploadItem;
import com.iqiyi.wow.VideoUploadManager;

import java.io.Serializable;

public class UGCPublicService extends IntentService {
    public UGCPublicService() {
        // The name is given to IntentService's worker thread.
        super("UGCPublicService");
    }

    /**
     * 查询用户最新状态内容
     */
    private void queryUserDrafts(String userID) {
        VideoUploadManager uploadManager = VideoUploadManager.getInstance();
        uploadManager.loadDrafts(userID);
    }

    /**
     * Nothing is removed when userID is empty, when the item or its entity is null, when the
     * entity id is null, or when its status is 8.
     */
    private void deleteDraftEntity(String userID, UploadItem draft) {
        if (!TextUtils.isEmpty(userID) && draft != null && draft.entity != null) {
            UserVideoUploadProgressEntity userVideoUploadProgressEntity = draft.entity;
            if (userVideoUploadProgressEntity.id == null) {
                return;
            }

            if (userVideoUploadProgressEntity.status == 8) {
                return;
            }

            //开始删除实体
            //从本地草稿中删除该实体
            if (!TextUtils.isEmpty(userVideoUploadProgressEntity.id)) {
                DraftBridge.getInstance().deleteDraft(userID, userVideoUploadProgressEntity.id);
            }
            VideoUploadManager.getInstance().cancelUpload(userVideoUploadProgressEntity);
            VideoUploadManager.getInstance().deleteTask(userVideoUploadProgressEntity);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A switch on a String throws NullPointerException for null, so a missing action has to
        // return here first.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        switch (action) {
            case "action.publish.user.video.draft.query":
                //获得UserID的草稿箱信息数据
                String userID = intent.getStringExtra("key_user_id");
                queryUserDrafts(userID);
                break;

            case "action.publish.user.video.draft.delete":
                //删除某个条目
                Serializable draftEntity = intent.getSerializableExtra("key_public_draft_entity");
                String publicDraftEntityUserID = intent.getStringExtra("key_user_id");
                // Extras that are not an UploadItem are dropped without any action.
                if (draftEntity != null && draftEntity instanceof UploadItem) {
                    UploadItem publicDraftEntity = (UploadItem) draftEntity;
                    deleteDraftEntity(publicDraftEntityUserID, publicDraftEntity);
                }
                break;
        }

    }

}
