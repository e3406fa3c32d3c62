/*
 * Defines the names shared by the draft store: the entry table name, the content URI used to reach
 * it through a ContentResolver, and the column keys that DraftDbHelper uses to build the table and
 * DraftRepository uses to read and write rows.
 */
package com.iqiyi.wow;

import android.net.Uri;
import android.provider.BaseColumns;

/***
 * 记录创建视频的草稿箱
 */
public class DraftContract {
    /**
     * Extends BaseColumns but redeclares _ID with the same "_id" value, because draft rows use a
     * UUID string as this id rather than an integer row id.
     */
    public static class EntryTable implements BaseColumns {
        public static final String TABLE_NAME = "entry";

        /**
         * Every query, insert, update and delete in DraftRepository targets this one URI and
         * narrows rows with selection clauses on _id and userId.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.iqiyi.wow.videougc.draft/entry");

        // / 草稿ID
        public static final String _ID = "_id";
        // / 用户ID
        public static final String USER_ID = "userId";

        /**
         * Holds UGCExtraInfo serialised as JSON; the version 1 upgrade step adds this column to
         * older databases.
         */
        public static final String EXTRA_INFO = "extra_info";
        /**
         * 0 录制视频, 1 本地视频
         */
        public static final String SOURCE = "source";
        /**
         * LocalVideoEditInfo
         */
        public static final String LOCAL_VIDEO_EDIT_INFO = "local_video_edit_info";

        /***********
         * 录制视频信息
         *******************/
        // / 草稿状态
        public static final String STATE = "state";
        // / 录制用音乐信息
        public static final String RECORD_MUSIC_INFO = "record_music_info";

        // / 录制文件路径列表
        public static final String RECORD_VIDEOS_PATH = "record_videos_path";
        public static final String RECORD_EXTRA_INFO = "record_extra_info";

        /**********
         * 编辑视频信息
         *******************/
        // / 带音乐的视频
        public static final String EDIT_VIDEO_PATH = "edit_video_path";
        public static final String EDIT_MUSIC_INFO = "edit_music_info";

        // / 修改时间
        public static final String LAST_EDIT_TIME = "last_edit_time";
        // / 是否由用户保存
        public static final String SAVED_BY_USER = "saved_by_user";
    }
}
