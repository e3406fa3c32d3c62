/*
 * Singleton front for a DraftRepository created with App.get(). It checks whether a user's draft
 * exists and saves, loads or deletes a draft by user id and draft id, returning false or null
 * whenever draftAPI is null.
 */
package com.iqiyi.news.videougc.upload.ui.utils;

import android.support.annotation.Keep;

import com.iqiyi.App;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.wow.DraftRepository;

import java.util.List;

import venus.CommunityEntity;

@Keep
public class DraftBridge {

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and class
     * initialization runs only once.
     */
    static class DraftBridgeHolder {
        public static DraftBridge instance = new DraftBridge();
    }

    public static DraftBridge getInstance() {
        return DraftBridgeHolder.instance;
    }

    DraftRepository draftAPI = new DraftRepository(App.get());

    private DraftBridge() {

    }

    public boolean isDraftExist(String userID, String id) {
        boolean isExist = false;
        if (draftAPI != null) {
            List<DraftModel> drafts = draftAPI.queryDrafts(userID, true, true, true, id);
            if (drafts != null && drafts.size() >= 1){

                // drop entries whose record state is 1
                for (int i = drafts.size() - 1; i >= 0; i--) {
                    DraftModel draft = drafts.get(i);
                    if (draft != null && draft.recordState == 1) {
                        drafts.remove(i);
                    }
                }
                isExist = !(drafts == null || drafts.isEmpty());
            }
        }
        return isExist;
    }

    public boolean saveDraft(String userID, String id, CommunityEntity communityEntity) {
        return draftAPI != null && draftAPI.setCommunityEntity(userID, id, communityEntity);
    }

    /**
     * Despite the name, this only loads and returns the stored draft.
     */
    public DraftModel updateDraft(String userID, String id) {
        if (draftAPI != null) {
            return draftAPI.loadDraft(userID, id);
        } else {
            return null;
        }
    }


    public boolean deleteDraft(String userID, String id) {
        return draftAPI != null && draftAPI.deleteDraft(userID, id);
    }

}
