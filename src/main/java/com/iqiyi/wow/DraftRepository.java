/*
 * Stores each user's video drafts through a ContentResolver on the draft URI and converts rows to
 * DraftModel objects and back. Writes go through toContentValues, which turns nested objects into
 * JSON and stamps the current edit time; reads go through queryDraftsRaw, which orders rows newest
 * edit first. DraftModel fields map onto columns under other names: draftTitle holds the _id,
 * draftDescription the user id, recordMode the state column and recordState the source column. The
 * delete and clear methods query the matching rows first, so the file paths collected from those
 * rows can be passed to a FileDeleteWorker after the rows are removed or rewritten.
 */
package com.iqiyi.wow;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.news.videougc.common.bean.LocalVideoEditInfo;
import com.iqiyi.news.videougc.common.bean.RecordLoadingInfo;
import com.iqiyi.news.videougc.common.bean.UGCExtraInfo;
import com.iqiyi.wow.DraftContract.EntryTable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import venus.CommunityEntity;
import venus.MusicEntity;

public class DraftRepository {
    Context context;

    /**
     * Each new repository builds a new FileDeleteWorker, which replaces that class's shared static
     * handler.
     */
    FileDeleteWorker fileCleaner;

    public DraftRepository(Context context) {
        this.context = context;
        fileCleaner = new FileDeleteWorker();
    }

    /**
     * Asks only for rows whose saved_by_user is 0, newest edit first, so this returns the most
     * recently edited unsaved draft, or null when there is none or the cursor is null.
     */
    public DraftModel getLatestDraft(String userId) {
        List<DraftModel> draftList = queryDrafts(userId, true, false, false, null);
        if (draftList != null && draftList.size() > 0) {
            return draftList.get(0);
        }
        return null;
    }

    public DraftModel createDraft(String userId, LocalVideoEditInfo localVideoEditInfo) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        DraftModel draftModel = new DraftModel();
        // The user id travels in draftDescription, and insertDraft refuses a model whose
        // draftDescription is empty.
        draftModel.draftDescription = userId;
        // insertDraft turns a recordMode of 0 into 1, so the stored state is 1 here as well.
        draftModel.recordMode = 0;
        if (localVideoEditInfo != null) {
            draftModel.localVideoEditInfo = localVideoEditInfo;
        }
        // Written to the source column, where 1 marks a local-video draft; createRecordDraft
        // writes 0 instead.
        draftModel.recordState = 1;
        insertDraft(draftModel);
        return draftModel;
    }

    public DraftModel getDraft(String userId, String draftId) {
        StringBuilder builder = new StringBuilder();
        builder.append(EntryTable._ID);
        builder.append("=?");
        builder.append(" and ");
        builder.append(EntryTable.USER_ID);
        builder.append("=?");
        // String.valueOf turns a null id or user into the text "null", so a null argument matches
        // only a row that literally stores that text.
        List<DraftModel> draftList = queryDraftsRaw(null,
                builder.toString(), new String[]{String.valueOf(draftId), String.valueOf(userId)},
                EntryTable.LAST_EDIT_TIME + " desc");
        if (draftList != null && draftList.size() > 0) {
            return draftList.get(0);
        }
        return null;
    }

    /**
     * Builds a recorded-video draft: the cover image becomes the single entry of imagePaths, and
     * music is kept only when it points at a file.
     */
    public DraftModel createRecordDraft(String userId, String coverImagePath, MusicEntity musicEntity,
                                        List<RecordLoadingInfo> loadingInfoList, UGCExtraInfo ugcExtraInfo) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        DraftModel draftModel = new DraftModel();
        draftModel.draftDescription = userId;
        draftModel.recordMode = 1;
        if (!TextUtils.isEmpty(coverImagePath)) {
            List<String> imagePaths = new ArrayList<>();
            imagePaths.add(coverImagePath);
            draftModel.imagePaths = imagePaths;
        }
        if (hasMusicFile(musicEntity)) {
            draftModel.bgMusicEntity = musicEntity;
        }
        if (loadingInfoList != null) {
            draftModel.recordLoadingInfos = loadingInfoList;
        }
        if (ugcExtraInfo != null) {
            draftModel.ugcExtraInfo = ugcExtraInfo;
        }
        // 0 in the source column marks a recorded draft.
        draftModel.recordState = 0;
        insertDraft(draftModel);
        return draftModel;
    }

    /**
     * getColumnIndex gives -1 for a column the cursor lacks, and this returns null for it instead
     * of failing.
     */
    String getColumnString(Cursor cursor, int index) {
        return index >= 0 ? cursor.getString(index) : null;
    }

    /**
     * Music without a file path is stored as an empty string rather than as JSON.
     */
    String musicInfoToJson(MusicEntity musicEntity) {
        if (hasMusicFile(musicEntity)) {
            return JsonUtils.toJson(musicEntity);
        } else {
            return "";
        }
    }

    /**
     * 按用户查询草稿，可按是否由用户保存以及草稿ID过滤
     */
    public List<DraftModel> queryDrafts(String userId, boolean filterState, boolean checkSavedByUser,
                                        boolean filterId, String draftId) {
        // Builds the selection from the flags. For example, filterState true, checkSavedByUser
        // false and filterId true give "userId=? and saved_by_user='0' and _id=?" with args
        // [userId, draftId]. When filterState is false, the saved flag is not tested at all.
        StringBuilder builder = new StringBuilder();
        List<String> args = new ArrayList<>();
        builder.append(EntryTable.USER_ID);
        builder.append("=?");
        args.add(String.valueOf(userId));
        if (filterState) {
            if (checkSavedByUser) {
                builder.append(" and ");
                builder.append(EntryTable.SAVED_BY_USER);
                builder.append("='");
                builder.append(1);
                builder.append("'");
            } else {
                builder.append(" and ");
                builder.append(EntryTable.SAVED_BY_USER);
                builder.append("='");
                builder.append(0);
                builder.append("'");
            }
        }

        if (filterId) {
            builder.append(" and ");
            builder.append(EntryTable._ID);
            builder.append("=?");
            args.add(String.valueOf(draftId));
        }
        return queryDraftsRaw(null,
                builder.toString(), args.toArray(new String[0]), EntryTable.LAST_EDIT_TIME + " desc");
    }

    /**
     * Gathers image paths, the bgMusicPath value and the rotated local video path from every
     * non-null draft into one new list; draft lists that are null or empty give an empty list.
     */
    List<String> collectDraftPaths(List<DraftModel> drafts) {
        List<String> paths = new ArrayList<>();
        if (drafts != null && drafts.size() > 0) {
            for (DraftModel one : drafts) {
                if (one != null) {
                    if (one.imagePaths != null) {
                        paths.addAll(one.imagePaths);
                    }
                    if (one.bgMusicPath != null) {
                        paths.add(one.bgMusicPath);
                    }
                    if (one.localVideoEditInfo != null && one.localVideoEditInfo.rotatedVideoPath != null) {
                        paths.add(one.localVideoEditInfo.rotatedVideoPath);
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Returns null only when the resolver gives no cursor; a cursor with no rows gives an empty
     * list. The cursor is closed in finally even if parsing a row throws.
     */
    List<DraftModel> queryDraftsRaw(String[] projection, String selection,
                                    String[] selectionArgs, String sortOrder) {
        Cursor cursor = context.getContentResolver().query(EntryTable.CONTENT_URI,
                projection, selection, selectionArgs, sortOrder);
        List<DraftModel> draftList = null;
        try {
            if (cursor != null) {
                draftList = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Column indexes are looked up once before the loop; a missing column
                        // gives -1, and the guarded reads then leave that model field at its
                        // default.
                        int _idIdx = cursor.getColumnIndex(EntryTable._ID);
                        int userIdIdx = cursor.getColumnIndex(EntryTable.USER_ID);
                        int recordModeIdx = cursor.getColumnIndex(EntryTable.STATE);
                        int musicEntityIdx = cursor.getColumnIndex(EntryTable.RECORD_MUSIC_INFO);
                        int recordImagePathsIdx = cursor.getColumnIndex(EntryTable.RECORD_VIDEOS_PATH);
                        int recordLoadingInfoIdx = cursor.getColumnIndex(EntryTable.RECORD_EXTRA_INFO);

                        int bgMusicPathIdx = cursor.getColumnIndex(EntryTable.EDIT_VIDEO_PATH);
                        int dubbingMusicEntityIdx = cursor.getColumnIndex(EntryTable.EDIT_MUSIC_INFO);
                        int lastModifiedTimeIdx = cursor.getColumnIndex(EntryTable.LAST_EDIT_TIME);
                        int isFinishedIdx = cursor.getColumnIndex(EntryTable.SAVED_BY_USER);
                        int ugcExtraInfoIdx = cursor.getColumnIndex(EntryTable.EXTRA_INFO);
                        int recordStateIdx = cursor.getColumnIndex(EntryTable.SOURCE);
                        int locVideoInfoIdx = cursor.getColumnIndex(EntryTable.LOCAL_VIDEO_EDIT_INFO);

                        do {
                            DraftModel draftModel = new DraftModel();
                            // The _id column fills draftTitle, and the user id column fills
                            // draftDescription.
                            draftModel.draftTitle = getColumnString(cursor, _idIdx);
                            draftModel.draftDescription = getColumnString(cursor, userIdIdx);
                            if (recordModeIdx >= 0) {
                                draftModel.recordMode = cursor.getInt(recordModeIdx);
                            }

                            draftModel.bgMusicEntity = JsonUtils.parseJson(
                                    getColumnString(cursor, musicEntityIdx), MusicEntity.class);

                            // A JSON list of strings is parsed only when the column is non-null;
                            // an empty string written by toContentValues still reaches the parser.
                            String imagePaths = getColumnString(cursor, recordImagePathsIdx);
                            if (imagePaths != null) {
                                draftModel.imagePaths = JsonUtils.parseJsonType(imagePaths,
                                        new ParameterizedTypeImpl(new Type[]{String.class}, null, List.class));
                            }

                            String loadingInfos = getColumnString(cursor, recordLoadingInfoIdx);
                            if (loadingInfos != null) {
                                draftModel.recordLoadingInfos = JsonUtils.parseJsonType(loadingInfos,
                                        new ParameterizedTypeImpl(new Type[]{RecordLoadingInfo.class}, null, List.class));
                            }

                            draftModel.bgMusicPath = getColumnString(cursor, bgMusicPathIdx);

                            draftModel.dubbingMusicEntity = JsonUtils.parseJson(
                                    getColumnString(cursor, dubbingMusicEntityIdx), MusicEntity.class);
                            if (lastModifiedTimeIdx >= 0) {
                                draftModel.lastModifiedTime = cursor.getLong(lastModifiedTimeIdx);
                            }
                            // saved_by_user is written from a boolean and is read back as true
                            // only when the stored integer equals 1.
                            draftModel.isFinished = cursor.getInt(isFinishedIdx) == 1;
                            draftModel.ugcExtraInfo = JsonUtils.parseJson(
                                    getColumnString(cursor, ugcExtraInfoIdx), UGCExtraInfo.class);
                            if (recordStateIdx >= 0) {
                                draftModel.recordState = cursor.getInt(recordStateIdx);
                            }
                            draftModel.localVideoEditInfo = JsonUtils.parseJson(
                                    getColumnString(cursor, locVideoInfoIdx), LocalVideoEditInfo.class);
                            draftList.add(draftModel);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return draftList;
    }

    /**
     * @param draftModel
     * @return 插入失败返回true 成功返回false
     */
    boolean insertDraft(DraftModel draftModel) {
        // Returns false both for a rejected model (null, or no user id) and for a successful
        // insert; it returns true only when the resolver gives back no Uri.
        if (draftModel == null || TextUtils.isEmpty(draftModel.draftDescription)) {
            return false;
        }
        if (draftModel.recordMode == 0) {
            draftModel.recordMode = 1;
        }
        // Each insert assigns a new random UUID as the row id and overwrites any earlier
        // draftTitle, so callers read the id from the model after this call.
        draftModel.draftTitle = UUID.randomUUID().toString();

        ContentValues contentValues = toContentValues(draftModel);
        Uri result = context.getContentResolver().insert(EntryTable.CONTENT_URI, contentValues);
        return result == null;
    }

    /**
     * The value passed as recordMode is stored in the state column; passing 4 also marks the draft
     * as saved by the user.
     */
    public boolean updateDraftState(DraftModel draftModel, int recordMode) {
        return updateDraft(draftModel, recordMode);
    }

    /**
     * Here theme is the draft id. The draft is rewritten with state 4, which sets isFinished, even
     * when communityEntity is null.
     */
    public boolean setCommunityEntity(String userId, String theme, CommunityEntity communityEntity) {
        DraftModel draftModel = getDraft(userId, theme);
        if (draftModel != null) {
            if (communityEntity != null) {
                if (draftModel.ugcExtraInfo == null) {
                    draftModel.ugcExtraInfo = new UGCExtraInfo();
                }
                draftModel.ugcExtraInfo.communityEntity = communityEntity;
            }
            return updateDraft(draftModel, 4);
        }
        return false;
    }

    /**
     * Returns null when the id or the user id is empty; updateDraft checks both before it calls
     * this method, and insertDraft assigns the id first.
     */
    protected ContentValues toContentValues(DraftModel draftModel) {
        if (TextUtils.isEmpty(draftModel.draftTitle) || TextUtils.isEmpty(draftModel.draftDescription)) {
            return null;
        }
        ContentValues contentValues = null;
        if (draftModel != null) {
            contentValues = new ContentValues();
            contentValues.put(EntryTable._ID, draftModel.draftTitle);
            contentValues.put(EntryTable.USER_ID, draftModel.draftDescription);
            contentValues.put(EntryTable.STATE, draftModel.recordMode);

            contentValues.put(EntryTable.RECORD_MUSIC_INFO, nullToEmpty(musicInfoToJson(draftModel.bgMusicEntity)));
            contentValues.put(EntryTable.RECORD_EXTRA_INFO, nullToEmpty(JsonUtils.toJson(draftModel.recordLoadingInfos)));
            // A failure while serialising imagePaths is swallowed, and the column is then left out
            // of the values.
            try {
                contentValues.put(EntryTable.RECORD_VIDEOS_PATH, (draftModel.imagePaths != null && draftModel.imagePaths.size() > 0) ?
                        nullToEmpty(JsonUtils.toJson(draftModel.imagePaths)) : "");
            } catch (Exception ignored) {
            }

            contentValues.put(EntryTable.EDIT_VIDEO_PATH, nullToEmpty(draftModel.bgMusicPath));
            contentValues.put(EntryTable.EDIT_MUSIC_INFO, nullToEmpty(musicInfoToJson(draftModel.dubbingMusicEntity)));

            // Every write stamps the current time, so any insert or update moves that draft to the
            // front of the newest-first ordering used by all reads.
            contentValues.put(EntryTable.LAST_EDIT_TIME, System.currentTimeMillis());
            contentValues.put(EntryTable.SAVED_BY_USER, draftModel.isFinished);

            contentValues.put(EntryTable.EXTRA_INFO, nullToEmpty(JsonUtils.toJson(draftModel.ugcExtraInfo)));
            contentValues.put(EntryTable.SOURCE, draftModel.recordState);
            contentValues.put(EntryTable.LOCAL_VIDEO_EDIT_INFO, nullToEmpty(JsonUtils.toJson(draftModel.localVideoEditInfo)));
        }
        return contentValues;
    }

    /**
     * Loading a draft writes state 3 back to its row and refreshes its edit time.
     */
    public DraftModel loadDraft(String userId, String draftId) {
        DraftModel draftModel = getDraft(userId, draftId);
        if (draftModel != null) {
            updateDraft(draftModel, 3);
        }
        return draftModel;
    }

    /**
     * @param draftModel
     * @return 更新成功返回true 失败返回false
     */
    boolean updateDraft(DraftModel draftModel, int state) {
        // Both the row id and the user id must be present, because the update matches on both.
        if (draftModel == null || TextUtils.isEmpty(draftModel.draftTitle) || TextUtils.isEmpty(draftModel.draftDescription)) {
            return false;
        }

        draftModel.recordMode = state;
        // Only state 4 sets isFinished; other states keep the flag's current value and never clear
        // it.
        if (state == 4) {
            draftModel.isFinished = true;
        }

        ContentValues contentValues = toContentValues(draftModel);
        int result = context.getContentResolver().update(EntryTable.CONTENT_URI, contentValues,
                EntryTable._ID + "=?" + " and " + EntryTable.USER_ID + "=?",
                new String[]{draftModel.draftTitle, draftModel.draftDescription});

        // True when at least one row matched the id and user id.
        return result > 0;
    }

    /**
     * @param userId
     * @return 成功返回true 失败返回false
     */
    public boolean deleteUnsavedDrafts(String userId) {
        // The unsaved drafts are queried before the delete, because the file paths can be read
        // only while the rows still exist.
        if (!TextUtils.isEmpty(userId)) {
            List<DraftModel> draft = queryDrafts(userId, true, false, false, null);
            // Deletes every row of the user whose saved_by_user is not 1, and the files are
            // removed only if at least one row was deleted.
            int result = context.getContentResolver().delete(EntryTable.CONTENT_URI, EntryTable.SAVED_BY_USER +
                    "!='" + 1 + "'" + " and " + EntryTable.USER_ID + "=?", new String[]{userId});
            boolean result2 = (result > 0);
            if (result2) {
                fileCleaner.deleteFiles(collectDraftPaths(draft));
            }
            return result2;
        }
        return false;
    }

    boolean hasMusicFile(MusicEntity musicEntity) {
        return musicEntity != null && !TextUtils.isEmpty(musicEntity.musicFilePath);
    }

    String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Here theme is the draft id. The row is deleted whether or not it was saved by the user, and
     * the draft's files follow only if a row was deleted.
     */
    public boolean deleteDraft(String userId, String theme) {
        if (!TextUtils.isEmpty(theme) && !TextUtils.isEmpty(userId)) {
            List<DraftModel> draft = queryDrafts(userId, false, false, true, theme);
            int result = context.getContentResolver().delete(EntryTable.CONTENT_URI, EntryTable._ID + "=?" +
                    " and " + EntryTable.USER_ID + "=?", new String[]{theme, userId});
            boolean result2 = (result > 0);
            if (result2) {
                fileCleaner.deleteFiles(collectDraftPaths(draft));
            }
            return result2;
        }
        return false;
    }

    /**
     * 清理草稿文件  将草稿相关文件交给子线程处理
     *
     * @param targetTheme
     */
    public void cleanupDraftFiles(String targetTheme) {
        if (fileCleaner != null) {
            List<String> list = new ArrayList<>();
            list.add(targetTheme);
            fileCleaner.deleteFiles(list);
        }
    }

    public boolean clearDraftFiles(String userId, String draftId) {
        if (!TextUtils.isEmpty(draftId) && !TextUtils.isEmpty(userId)) {
            // Only an unsaved draft (saved_by_user 0) with this id qualifies; otherwise nothing
            // changes and the method returns false.
            List<DraftModel> drafts = queryDrafts(userId, true, false, true, draftId);
            if (drafts != null && drafts.size() > 0) {
                // Paths are collected before the lists below are cleared, because collecting
                // afterwards would find nothing to delete.
                List<String> cleanPaths = collectDraftPaths(drafts);
                for (DraftModel one : drafts) {
                    if (one != null) {
                        if (one.imagePaths != null) {
                            one.imagePaths.clear();
                        }
                        if (one.recordLoadingInfos != null) {
                            one.recordLoadingInfos.clear();
                        }
                        one.bgMusicPath = null;
                        if (one.localVideoEditInfo != null) {
                            one.localVideoEditInfo.rotatedVideoPath = null;
                        }
                        // Keeps the current state and rewrites the row with the emptied lists and
                        // paths and a new edit time.
                        updateDraft(one, one.recordMode);
                    }
                }
                // Returns true once a draft was found, whether or not its rewrite succeeded.
                fileCleaner.deleteFiles(cleanPaths);
                return true;
            }
        }
        return false;
    }

    public boolean deleteUnsavedDraft(String userId, String theme) {
        if (!TextUtils.isEmpty(theme) && !TextUtils.isEmpty(userId)) {
            // Here theme is the draft id. The delete also requires saved_by_user to be other than
            // 1, so a saved draft survives, and its files are kept with it.
            List<DraftModel> draft = queryDrafts(userId, true, false, true, theme);
            int result = context.getContentResolver().delete(EntryTable.CONTENT_URI, EntryTable._ID + "=?" +
                    "  and " + EntryTable.USER_ID + "=? and " + EntryTable.SAVED_BY_USER + "!='" + 1 + "'",
                    new String[]{theme, userId});
            boolean result2 = (result > 0);
            if (result2) {
                fileCleaner.deleteFiles(collectDraftPaths(draft));
            }
            return result2;
        }
        return false;
    }

}
