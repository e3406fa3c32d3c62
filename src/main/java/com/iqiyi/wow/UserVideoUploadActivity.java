/*
 * Opens the video upload screen and configures a UserVideoUploadFragment from the launching
 * intent's action before showing it through showFragment. Two actions carry a file path whose
 * metadata loadVideoItem reads; the local-upload action carries a ready ImageItemEntity; any other
 * action, including none as set by start(), needs a progress entity and resumes that upload.
 * Missing or unreadable input finishes the activity before a fragment is added. attachPageTracker
 * is overridden, so onResume skips the base class's translucency setup.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iqiyi.news.videougc.R;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import java.io.File;

import venus.ImageItemEntity;
import venus.VideoExtraDataTransferBean;

public class UserVideoUploadActivity extends PublishBaseActivity {
    public static final String ACTION_LOCAL_UPLOAD = "com.iqiyi.news.plugin.user.local.video.upload";
    public static final String ACTION_ROTATE = "com.iqiyi.news.plugin.user.video.rotate";



    private static final String PROGRESS_ENTITY_KEY = "INTENT_PROGRESS_ENTITY";
    private static final String VIDEO_ITEM_KEY = "INTENT_VIDEO_ITEM";
    public static final String EXTRA_DATA = "INTENT_EXTRA_DATA";

    /**
     * Returns null for an empty path, a missing file or any metadata failure; name, size and
     * modification time come from the File, duration and dimensions from the retriever.
     */
    private ImageItemEntity loadVideoItem(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        ImageItemEntity item = new ImageItemEntity();
        item.path = path;
        item.name = file.getName();
        item.addTime = file.lastModified();
        item.size = file.length();
        try {
            retriever.setDataSource(this, Uri.fromFile(file));
            // extractMetadata can return null for a missing key, and parseLong or parseInt then
            // throws, so the catch returns null.
            item.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            item.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            item.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }

        return item;
    }

    /**
     * Start this activity with {@link UserVideoUploadProgressEntity}.
     *
     * @param context             required context
     * @param uploadProgressEntity required entity
     */
    public static void start(Context context, UserVideoUploadProgressEntity uploadProgressEntity) {
        // Null arguments are ignored silently, so nothing starts.
        if (context == null || uploadProgressEntity == null) {
            return;
        }
        Intent intent = new Intent(context, UserVideoUploadActivity.class);
        intent.putExtra(PROGRESS_ENTITY_KEY, uploadProgressEntity);
        context.startActivity(intent);
    }

    /**
     * Start this activity with {@link ImageItemEntity}.
     *
     * @param context         required context
     * @param videoItemEntity required entity
     */
    public static void startWithVideoItem(Context context, ImageItemEntity videoItemEntity) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserVideoUploadActivity.class);
        intent.setAction(ACTION_LOCAL_UPLOAD);
        // The cast selects the Parcelable overload of putExtra; a null entity is stored as null
        // and reaches the fragment as null initial data.
        intent.putExtra(VIDEO_ITEM_KEY, (Parcelable) videoItemEntity);
        context.startActivity(intent);
    }

    @Override
    public String getRpage() {
        return "pub_video";
    }

    /**
     * Replaces the base hook that onResume calls, so this screen never runs
     * TranslucentHelper.makeTranslucent.
     */
    @Override
    protected void attachPageTracker() {
        // no-op
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_activity_user_video_upload);
        // 上传类型：1 新视频，2 继续上传，3 本地视频，4 旋转后的视频
        int uploadType;
        UserVideoUploadFragment fragment = new UserVideoUploadFragment();
        // Handled like the rotate branch plus a cover path: both build the item from
        // INTENT_VIDEO_PATH and finish when loadVideoItem returns null.
        if ("com.iqiyi.wow.user.video.upload".equals(getIntent().getAction())) {
            // 通过ImageItemEntity
            String path = getIntent().getStringExtra("INTENT_VIDEO_PATH");
            String draftId = getIntent().getStringExtra("INTENT_DRAFT_ID");
            ImageItemEntity imageItemEntity = loadVideoItem(path);
            VideoExtraDataTransferBean extra = (VideoExtraDataTransferBean) getIntent().getSerializableExtra(EXTRA_DATA);
            if (imageItemEntity == null) {
                finish();
                return;
            }
            fragment.setCoverPath(getIntent().getStringExtra("INTENT_COVER_PATH"));
            fragment.setInitialData(imageItemEntity, draftId);
            fragment.setExtraData(extra);
            uploadType = 1;
            fragment.setUploadType(uploadType);
        } else if (ACTION_LOCAL_UPLOAD.equals(getIntent().getAction())) {
            // 通过ImageItemEntity
            ImageItemEntity videoItem = getIntent().getParcelableExtra(VIDEO_ITEM_KEY);
            VideoExtraDataTransferBean extra = (VideoExtraDataTransferBean) getIntent().getSerializableExtra(EXTRA_DATA);

            // The parcelled item is passed on as read, with no draft id.
            fragment.setInitialData(videoItem, null);
            fragment.setExtraData(extra);
            uploadType = 3;
            fragment.setUploadType(uploadType);
        } else if (ACTION_ROTATE.equals(getIntent().getAction())) {
            // 通过ImageItemEntity
            String path = getIntent().getStringExtra("INTENT_VIDEO_PATH");
            String draftId = getIntent().getStringExtra("INTENT_DRAFT_ID");
            ImageItemEntity imageItemEntity = loadVideoItem(path);
            VideoExtraDataTransferBean extra = (VideoExtraDataTransferBean) getIntent().getSerializableExtra(EXTRA_DATA);
            if (imageItemEntity == null) {
                finish();
                return;
            }
            fragment.setInitialData(imageItemEntity, draftId);
            fragment.setExtraData(extra);
            uploadType = 4;
            fragment.setUploadType(uploadType);
        } else {
            // Reached for any other action, including the null action from start(); without a
            // progress entity there is nothing to resume, so the activity closes.
            if (getIntent().getSerializableExtra(PROGRESS_ENTITY_KEY) == null) {
                finish();
                return;
            } else {
                fragment.setUploadEntity((UserVideoUploadProgressEntity) getIntent().getSerializableExtra(PROGRESS_ENTITY_KEY));
                uploadType = 2;
                fragment.setUploadType(uploadType);
            }
        }

        // Tagged by class name, so if a fragment with that tag already exists, as after a restore,
        // showFragment shows it and the newly configured one is discarded.
        showFragment(fragment, UserVideoUploadFragment.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
