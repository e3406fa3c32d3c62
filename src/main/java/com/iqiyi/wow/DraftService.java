/*
 * Asks UGCPublicService, through startService on the application context, to query or delete a
 * user's video drafts; the Intent action picks the operation and the extras carry the user id and,
 * for deletion, the draft item.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.App;
import com.iqiyi.news.videougc.upload.bridge.UGCPublicService;

/**
 * 主要作用：
 * 查询草稿；
 * 删除草稿；
 */

public class DraftService {
    /**
     * 查询草稿箱的草稿
     *
     * @param userId 用户ID
     */
    public static void queryDrafts(String userId) {
        Intent intent = new Intent(App.get(), UGCPublicService.class);
        intent.putExtra("key_user_id", userId);
        intent.setAction("action.publish.user.video.draft.query");
        App.get().startService(intent);
    }

    /**
     * 删除草稿箱草稿的数据
     *
     * @param userId                    用户ID
     * @param uploadItemWithDraftEntity 代表草稿的数据
     */
    public static void deleteDraft(String userId, UploadItem uploadItemWithDraftEntity) {
        // Deletion is skipped without a user id or when the item or its entity is null, so the
        // service never gets an incomplete delete request.
        if (TextUtils.isEmpty(userId)
                || uploadItemWithDraftEntity == null || uploadItemWithDraftEntity.entity == null) {
            return;
        }
        Intent intent = new Intent(App.get(), UGCPublicService.class);
        intent.putExtra("key_user_id", userId);
        intent.putExtra("key_public_draft_entity", uploadItemWithDraftEntity);
        intent.setAction("action.publish.user.video.draft.delete");
        App.get().startService(intent);
    }
}
