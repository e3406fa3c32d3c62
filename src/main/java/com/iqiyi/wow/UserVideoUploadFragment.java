/*
 * Screen that takes a recorded or drafted video to publication. The host sets the entry type,
 * task, cover path, initial image and extra data before onCreate. onCreate then resolves or
 * creates the upload task and works out the draft state. onViewCreated builds the circle chooser,
 * requests recommended circles, binds the views and fills them from the task. Clicks from the
 * shared UploadClickListener arrive in handleClick, which publishes (checks, circle, startUpload),
 * saves a draft (saveTask), calls EditorNavigator.start or closes. Results from the cover, topic
 * and circle pickers and from the storage permission prompt update the task and widgets.
 */
package com.iqiyi.wow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.news.videougc.common.bridge.UGCBridge;
import com.iqiyi.news.videougc.network.event.GetCircleListEvent;
import com.iqiyi.news.videougc.upload.ui.utils.DraftBridge;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;

import venus.CommunityEntity;
import venus.HuatiInfoBean;
import venus.ImageItemEntity;
import venus.VideoExtraDataTransferBean;

public class UserVideoUploadFragment extends BaseStatusBarFragment {
    static final String TAG = "ain";

    SimpleDraweeView coverView;
    TextView durationView;
    TextView wordCountView;
    EditText titleEdit;
    View uploadView;
    TextView cancelView;
    TextView backEditView;
    View saveToDraftView;
    CheckBox saveToLocalCheckBox;

    /**
     * Cover picked through request code 17; it also becomes uploadEntity.cover when a task exists.
     */
    ImageItemEntity selectedImage;
    /**
     * Image given by setInitialData; onCreate uses it to create or fill the task for entry types
     * 1, 3 and 4.
     */
    ImageItemEntity initialImage;
    /**
     * Attached to new tasks in onCreate; type 2 drafts copy their saved circle into it, and
     * attachExtraData writes the selected circle into it.
     */
    VideoExtraDataTransferBean extraData;
    UserVideoUploadProgressEntity uploadEntity;
    /**
     * Type 1 requires it, type 4 uses it when present, and getDraftId falls back to
     * uploadEntity.id when it is empty.
     */
    String draftId;
    /**
     * Used by bindUploadInfo only when it names an existing file.
     */
    String coverPath;

    // 表明页面入口
    private int uploadType;
    // 1草稿，2不是草稿
    private int draftState;

    final int defaultMode = 1;
    final int maxTitleLength = 1000;
    AddCircleViewController circleHelper;
    /**
     * Visible window height from the last keyboard check; 0 means nothing has been measured yet,
     * so the first layout only records a baseline.
     */
    int lastWindowHeight;
    /**
     * Limits the title-focus pingback to once per fragment instance.
     */
    boolean focusTracked = false;

    /**
     * One listener shared by every clickable view in bindViews; its clicks end in handleClick.
     */
    View.OnClickListener clickListener = new UploadClickListener(this);

    /**
     * Closes the recording screens through exitRecordPage even when uploadEntity is null and
     * saveDraft2 saved nothing.
     */
    private void saveToDraftAndExit() {
        saveDraft2();

        if (getContext() != null) {
            TextToast.makeText(getContext(), getString(R.string.vc_saved_to_draft_go_publish), Toast.LENGTH_SHORT).show();
        }

        exitRecordPage("");
    }

    /**
     * Disabled views are also dimmed to 30% opacity; a null view is ignored.
     */
    private void setViewEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        if (enabled) {
            view.setEnabled(true);
            view.setAlpha(1f);
        } else {
            view.setEnabled(false);
            view.setAlpha(0.3f);
        }
    }

    private void setWordCountVisible(boolean visible) {
        DensityUtils.setVisibilityIfChanged(visible ? wordCountView : wordCountView, (visible ? View.GONE : View.VISIBLE));
    }

    /**
     * Gates run in this order: hasPendingUpload must hold, the title must be within the limit, and
     * the network must be up (checked only when a context exists). After that, publishToCircle
     * must succeed. The first three gates stop with their own toast when they fail, and the page
     * closes only after a successful publish.
     */
    private void publishVideo() {
        VideoUploadManager.getInstance().resumeTasks(PassportUtil.getUserId());
        // hasPendingUpload returns the manager's hasNoTask value for the user, so true here lets
        // publishing continue.
        final boolean hasNoTask = hasPendingUpload();

        if (!hasNoTask) {
            if (getContext() != null) {
                TextToast.makeText(getContext(), isSaveToDraftMode() ? getString(R.string.vc_upload_task_exsits_save_to_draft) : getString(R.string.vc_upload_task_exists), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if (!isTitleWithinLimit()) {
            return;
        }

        if (getContext() != null) {
            // 网络检查
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                TextToast.makeText(getContext(), isSaveToDraftMode() ? getString(R.string.vc_no_net_save_to_draft) : getString(R.string.vc_no_network), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (publishToCircle()) {
            exitRecordPage("");
        }
    }

    /**
     * Sends the close action as a LocalBroadcastManager broadcast inside this process and as a
     * regular broadcast that other processes can receive. It then opens the current user's info
     * page when UGCBridge reports no user zone activity, and finishes the host activity.
     */
    private void exitRecordPage(final String reason) {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.iqiyi.wow.action.close.video.record"));
            Intent intent = new Intent("com.iqiyi.wow.action.close.cross.process.video.record");
            getActivity().sendBroadcast(intent);

            if (!UGCBridge.isIsUserZoneActivityExist()) {
                PageRouter.userInfoPage(PassportUtil.getUserId(), 1, "", "", "").navigation();
            }
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * True for entry type 1, and for type 2 when onCreate found an existing draft (draftState 1).
     * It picks the toast wording and decides whether back goes to the editor.
     */
    private boolean isSaveToDraftMode() {
        return uploadType == 1 || (uploadType == 2 && draftState == 1);
    }

    /**
     * Must run after bindViews because it uses titleEdit, wordCountView and saveToLocalCheckBox;
     * it also fills the views from the task and starts keyboard tracking.
     */
    private void initListeners() {
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }

                // Shows the raw, untrimmed length, e.g. 12/1000; the colour switches to
                // vc_colorff4e56 above 1000 characters, while isTitleWithinLimit measures the
                // trimmed text.
                wordCountView.setText(editable.length() + "/" + maxTitleLength);

                if (editable.length() > maxTitleLength) {
                    wordCountView.setTextColor(getResources().getColor(R.color.vc_colorff4e56));
                } else {
                    wordCountView.setTextColor(getResources().getColor(R.color.vc_color888888));
                }
            }
        });

        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean b) {
                if (b && !focusTracked) {
                    PingbackSender.sendClickPingback(getActivityCE(), getActivityRpage(), "top", "type");
                    focusTracked = true;
                }
            }
        });

        saveToLocalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking the box without storage permission unchecks it at once, and
                // hasStoragePermission raises the request. onRequestPermissionsResult checks the
                // box again on grant, which re-enters this listener. The pingback fires on every
                // change, including programmatic ones.
                if (b) {
                    boolean granted = hasStoragePermission();
                    if (!granted) {
                        compoundButton.setChecked(false);
                    }
                }
                PingbackSender.sendClickPingback(getActivityCE(), getActivityRpage(), "bottom", "save_to_local");
            }
        });
        bindUploadInfo();
        updateBackEditVisibility();
        registerKeyboardListener();
    }

    /**
     * Back-to-edit and cancel show only for a type 2 entry whose draft already exists.
     */
    private void updateBackEditVisibility() {
        final boolean isEditorType = uploadType == 2 && draftState == 1;
        DensityUtils.setVisibilityIfChanged(backEditView, (isEditorType ? View.VISIBLE : View.GONE));
        DensityUtils.setVisibilityIfChanged(cancelView, (isEditorType ? View.VISIBLE : View.GONE));
    }

    private boolean hasPendingUpload() {
        return VideoUploadManager.getInstance().hasNoTask(PassportUtil.getUserId());
    }

    /**
     * Trims before measuring, so 1001 characters whose last one is a space still pass; an empty
     * title passes and is replaced by the default text in publishToCircle.
     */
    private boolean isTitleWithinLimit() {
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title) && title.length() > maxTitleLength) {
            TextToast.makeText(getContext(), String.format(getString(R.string.vc_title_count_limit),maxTitleLength), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Returns false without starting anything when there is no task or no selected circle id. On
     * success the task carries the trimmed title (or the default text), the selected circle and
     * the activity's ce before startUpload. The video is also copied to the album when the box is
     * checked.
     */
    private boolean publishToCircle() {
        if (uploadEntity == null) {
            return false;
        }
        // Must come before the circle check below, since a circle chosen in circleHelper only
        // reaches uploadEntity.extraData here.
        attachExtraData();

        uploadEntity.displayName = titleEdit.getText().toString().trim();

        if (TextUtils.isEmpty(uploadEntity.displayName)) {
            uploadEntity.displayName = "发布视频";
        }

        if (uploadEntity == null || uploadEntity.extraData == null || uploadEntity.extraData.communityEntity == null
            || TextUtils.isEmpty(uploadEntity.extraData.communityEntity.bajieCircleId)) {
            TextToast
                .makeText(getContext(), getResources().getString(R.string.vc_not_allow_publish_no_circle), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only tasks that have an id get their draft record updated with the selected circle.
        if (!TextUtils.isEmpty(uploadEntity.id)) {
            CommunityEntity selectedCircle = circleHelper == null ? null : circleHelper.getSelectedCircle();
            DraftBridge.getInstance().saveDraft(PassportUtil.getUserId(), uploadEntity.id, selectedCircle);
        }

        uploadEntity.ce = getActivityCE();
        VideoUploadManager.getInstance().startUpload(uploadEntity);
        if (saveToLocalCheckBox.isChecked() && uploadEntity != null) {
            MediaFileUtils.saveToAlbum(uploadEntity.videoPath);
        }
        return true;
    }

    /**
     * Same steps as publishToCircle without the circle requirement or default title; the task is
     * stored with saveTask instead of being uploaded.
     */
    private void saveDraft2() {
        if (uploadEntity == null) {
            return;
        }
        uploadEntity.displayName = titleEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(uploadEntity.id)) {
            CommunityEntity selectedCircle = circleHelper == null ? null : circleHelper.getSelectedCircle();
            DraftBridge.getInstance().saveDraft(PassportUtil.getUserId(), uploadEntity.id, selectedCircle);
        }

        VideoUploadManager.getInstance().saveTask(uploadEntity);
        if (saveToLocalCheckBox.isChecked() && uploadEntity != null) {
            MediaFileUtils.saveToAlbum(uploadEntity.videoPath);
        }
    }

    /**
     * Uses the cover file only when coverPath names an existing file, and records it as the task
     * cover. Otherwise the video file itself becomes the image source; it is first evicted from
     * Fresco's memory cache, so it is decoded again rather than served from memory.
     */
    private void bindUploadInfo() {
        if (uploadEntity != null) {
            File coverFile = null;

            if (!TextUtils.isEmpty(coverPath)) {
                coverFile = new File(coverPath);
            }

            if (coverFile != null && coverFile.exists()) {
                coverView.setImageURI(Uri.fromFile(coverFile));
                uploadEntity.cover = new ImageItemEntity();
                uploadEntity.cover.path = coverPath;
            } else {
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.fromFile(new File(uploadEntity.videoPath)));
                coverView.setImageURI(Uri.fromFile(new File(uploadEntity.videoPath)));
            }
            // The duration is divided by 1000 and rounded before formatting, e.g. 65400 gives 65
            // and 65600 gives 66.
            durationView.setText(TimeUtils.formatDuration(Math.round((uploadEntity.duration / 1000.0f))));
            // initListeners registers the TextWatcher before calling this method, so setting the
            // title also fills the counter.
            titleEdit.setText(uploadEntity.displayName);
            onExtraDataChanged();
        }
    }

    /**
     * Copies circleHelper's selected circle into extraData, creating it if needed, and into
     * uploadEntity.extraData. A task with no extra data is given this same extraData object.
     * Nothing changes when no circle is selected.
     */
    private void attachExtraData() {
        if (circleHelper != null) {
            CommunityEntity selectedCommunity = circleHelper.getSelectedCircle();
            if (selectedCommunity != null) {
                if (extraData == null) {
                    extraData = new VideoExtraDataTransferBean();
                }
                extraData.communityEntity = selectedCommunity;

                if (uploadEntity != null) {
                    if (uploadEntity.extraData == null) {
                        uploadEntity.extraData = extraData;
                    } else {
                        uploadEntity.extraData.communityEntity = selectedCommunity;
                    }
                }
            }
        }
    }

    private void onExtraDataChanged() {
    }

    /**
     * Returns the current grant state; when it is missing, it also requests WRITE_EXTERNAL_STORAGE
     * with request code 1, answered in onRequestPermissionsResult.
     */
    private boolean hasStoragePermission() {
        if (getContext() == null) {
            return false;
        }
        int hasPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean granted = (hasPermission == PackageManager.PERMISSION_GRANTED);

        if (!granted) {
            if (getActivity() != null) {
                requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
            }
        }

        return granted;
    }

    /**
     * A change of more than 200 px in the visible frame height counts as the keyboard showing or
     * hiding. Example: with a baseline of 1920, a frame of 1100 (a drop of 820) means shown and
     * sets the baseline to 1100; back at 1920 means hidden. Changes of 200 or less keep the old
     * baseline, so they can add up until one crosses the threshold.
     */
    private void registerKeyboardListener() {
        if (getActivity() == null || getActivity().getWindow() == null || getActivity().getWindow().getDecorView() == null) {
            return;
        }
        final View decorView = getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (lastWindowHeight == 0) {
                    lastWindowHeight = visibleHeight;
                    return;
                }
                if (lastWindowHeight == visibleHeight) {
                    return;
                }
                if (lastWindowHeight - visibleHeight > 200) {
                    lastWindowHeight = visibleHeight;
                    // 显示键盘时
                    setWordCountVisible(false);
                } else if (visibleHeight - lastWindowHeight > 200) {
                    // 隐藏键盘时
                    setWordCountVisible(true);
                    lastWindowHeight = visibleHeight;
                }
            }
        });
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Prefers the explicit draftId, then the task id, and returns null when neither exists.
     */
    private String getDraftId() {
        return TextUtils.isEmpty(draftId) ? (uploadEntity == null ? null : uploadEntity.id) : draftId;
    }

    /**
     * Must be set before onCreate; a value other than 1 to 4 finishes the activity there.
     */
    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Every view listed here shares clickListener; duration, word count, title and checkbox have
     * no branch in handleClick, so clicks on them do nothing there. The checkbox drawable gets 15
     * dp bounds because setCompoundDrawables draws it at the bounds already set.
     */
    public void bindViews(View view) {
        coverView = (SimpleDraweeView) view.findViewById(R.id.vc_fragment_video_publish_cover);
        coverView.setOnClickListener(clickListener);
        durationView = (TextView) view.findViewById(R.id.vc_fragment_video_publish_video_duration);
        durationView.setOnClickListener(clickListener);
        wordCountView = (TextView) view.findViewById(R.id.vc_fragment_video_publish_word_count);
        wordCountView.setOnClickListener(clickListener);
        titleEdit = (EditText) view.findViewById(R.id.vc_fragment_video_publish_upload_title);
        titleEdit.setOnClickListener(clickListener);
        uploadView = view.findViewById(R.id.vc_fragment_video_publish_rl_upload);
        uploadView.setOnClickListener(clickListener);
        cancelView = (TextView) view.findViewById(R.id.vc_fragment_video_publish_cancel);
        cancelView.setOnClickListener(clickListener);
        backEditView = (TextView) view.findViewById(R.id.vc_fragment_video_publish_back_edit);
        backEditView.setOnClickListener(clickListener);
        saveToDraftView = view.findViewById(R.id.vc_fragment_video_publish_save_to_draft);
        saveToDraftView.setOnClickListener(clickListener);
        saveToLocalCheckBox = (CheckBox) view.findViewById(R.id.vc_fragment_video_publish_save_to_local);
        saveToLocalCheckBox.setOnClickListener(clickListener);

        Drawable drawable = getResources().getDrawable(R.drawable.vc_save_to_local_checkbox);
        drawable.setBounds(0, 0, SizeUtils.dp2px(15f), SizeUtils.dp2px(15f));
        saveToLocalCheckBox.setCompoundDrawables(drawable, null, null, null);
        saveToLocalCheckBox.setCompoundDrawablePadding(SizeUtils.dp2px(5f));

        view.findViewById(R.id.vc_fragment_video_publish_back).setOnClickListener(clickListener);
        view.findViewById(R.id.rl_empty).setOnClickListener(clickListener);
    }

    /**
     * Type 2 entries rely on this being set before onCreate, which finishes the activity when it
     * is null.
     */
    public void setUploadEntity(UserVideoUploadProgressEntity uploadEntity) {
        this.uploadEntity = uploadEntity;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * onCreate reads both values, so they must be set before the fragment is created.
     */
    public void setInitialData(ImageItemEntity imageItemEntity, String draftId) {
        initialImage = imageItemEntity;
        this.draftId = draftId;
    }

    public void setExtraData(VideoExtraDataTransferBean extraData) {
        this.extraData = extraData;
    }

    /**
     * Dispatches by view id. Outside draft mode, back and back-to-edit act as the system back; in
     * draft mode they start the editor with the draft id and entry type, then finish. Publish and
     * save-to-draft send their pingback after the action, which may already have finished the
     * activity.
     */
    public void handleClick(View view) {
        if (view.getId() == R.id.vc_fragment_video_publish_back || view.getId() == R.id.vc_fragment_video_publish_back_edit) {
            PingbackSender.sendClickPingback(getActivityCE(), getActivityRpage(), "left_top_button", "return");
            if (!isSaveToDraftMode()) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return;
            }
            EditorNavigator.start(getContext(), PassportUtil.getUserId(), getDraftId(), uploadType, getRpage(), "left_top_button", "return");
            finishActivity();
        } else if (view.getId() == R.id.vc_fragment_video_publish_cover) {
            // Without a task, an empty string is passed as the video path.
            FeedLikeHelper.start(getContext(), PassportUtil.getUserId(), (uploadEntity != null ? uploadEntity.videoPath : ""),
                              1, "", extraData);
            PingbackSender.sendClickPingback(getActivityCE(), getActivityRpage(), "top", "video");
        } else if (view.getId() == R.id.vc_fragment_video_publish_cancel) {
            finishActivity();
        } else if (view.getId() == R.id.vc_fragment_video_publish_rl_upload) {
            publishVideo();
            PingbackSender.sendClickPingback(getActivityCE(), getActivityRpage(), "bottom", "publish");
        } else if (view.getId() == R.id.rl_empty) {
            KeyboardUtils.hideKeyboard(view);
        } else if (view.getId() == R.id.vc_fragment_video_publish_save_to_draft) {
            saveToDraftAndExit();

            PingbackSender.sendClickPingback(getActivityCE(), getActivityRpage(), "bottom", "draft");
        }
    }

    /**
     * Uses the host's rpage when the host is a BaseActivity, otherwise the parent's value.
     */
    @Override public String getRpage() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return ((BaseActivity) (getActivity())).getRpage();
        }
        return super.getRpage();
    }

    /**
     * Handles three picker results and ignores each when data is null: 17 is cover images (first
     * item only), 34 is the topic and 35 is the circle.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 17 && data != null) {
            ArrayList<ImageItemEntity> array = data.getParcelableArrayListExtra("extra_result_items");
            if (array != null && array.size() > 0) {
                selectedImage = array.get(0);
                if (uploadEntity != null) {
                    uploadEntity.cover = selectedImage;
                }
                // Decodes the picked file resized to the cover view's current size, and the new
                // controller replaces the old one.
                ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.fromFile(new File(selectedImage.path))).setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(new ResizeOptions(coverView.getWidth(), coverView.getHeight())).build();
                AbstractDraweeController controller =
                    Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(coverView.getController())
                        .setAutoPlayAnimations(true).build();
                coverView.setController(controller);
            }
        } else if (requestCode == 34 && data != null) {
            Serializable topic = data.getSerializableExtra("INTENT_KEY_TOPIC_RESULT");
            // A null topic clears the task's topic; a non-null value that is not a HuatiInfoBean
            // is ignored.
            if (topic == null) {
                if (uploadEntity == null || uploadEntity.extraData == null) {
                    return;
                }
                uploadEntity.extraData.huatiInfoBean = null;
            } else {
                if (!(topic instanceof HuatiInfoBean)) {
                    return;
                }
                if (uploadEntity != null) {
                    if (uploadEntity.extraData == null) {
                        uploadEntity.extraData = new VideoExtraDataTransferBean();
                    }
                    uploadEntity.extraData.huatiInfoBean = (HuatiInfoBean) topic;
                }
            }

            onExtraDataChanged();
        } else if (requestCode == 35 && data != null) {
            Serializable circle = data.getSerializableExtra("key_circle_info");
            // The chosen circle goes only to circleHelper; attachExtraData copies it into the task
            // at publish time.
            if (circleHelper != null && circle != null && circle instanceof CommunityEntity) {
                circleHelper.selectCircle((CommunityEntity) circle);
            }
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 1 needs a draft id: it reuses the user's stored task with that id or creates one,
        // fills it from initialImage and attaches extraData.
        if (uploadType == 1) {
            if (TextUtils.isEmpty(draftId)) {
                finishActivity();
                return;
            } else {
                uploadEntity = VideoUploadManager.getInstance().findTask(PassportUtil.getUserId(), draftId);
                if (uploadEntity == null) {
                    uploadEntity = VideoUploadManager.createTaskWithId(draftId, initialImage, PassportUtil.getUserId());
                } else {
                    VideoUploadManager.fillTaskFromImage(uploadEntity, initialImage);
                }

                if (uploadEntity != null) {
                    uploadEntity.extraData = extraData;
                }
            }
        }
        else if (uploadType == 2) {
            // Type 2 gets its task from setUploadEntity; draftState records whether a draft with
            // its id exists (1) or not (2).
            if (uploadEntity == null) {
                finishActivity();
                return;
            }

            if(DraftBridge.getInstance().isDraftExist(PassportUtil.getUserId(), uploadEntity.id)){
                draftState = 1;
            }
            else{
                draftState = 2;
            }
        }
        else if (uploadType == 3) {
            // Type 3 always creates a fresh task; type 4 creates one with draftId when it is
            // given.
            uploadEntity = VideoUploadManager.createTask(initialImage, PassportUtil.getUserId());
            if (uploadEntity != null) {
                uploadEntity.extraData = extraData;
            }
        }
        else if (uploadType == 4) {
            if (TextUtils.isEmpty(draftId)) {
                uploadEntity = VideoUploadManager.createTask(initialImage, PassportUtil.getUserId());
            } else {
                uploadEntity = VideoUploadManager.createTaskWithId(draftId, initialImage, PassportUtil.getUserId());
            }
            if (uploadEntity != null) {
                uploadEntity.extraData = extraData;
            }
        }
        else {
            finishActivity();
            return;
        }

        // Each branch that yields no task ends here by finishing the activity.
        if (uploadEntity == null) {
            finishActivity();
            return;
        }

        // Drafts of types 1 and 2 are refreshed through updateDraft; only type 2 copies the saved
        // circle into extraData, and onViewCreated then preselects it.
        if (uploadType == 2 || uploadType == 1) {
            DraftModel draftModel = DraftBridge.getInstance().updateDraft(PassportUtil.getUserId(), uploadEntity.id);
            if (uploadType == 2 && draftModel != null && draftModel.ugcExtraInfo != null
                && draftModel.ugcExtraInfo.communityEntity != null) {
                if (extraData == null) {
                    extraData = new VideoExtraDataTransferBean();
                }
                extraData.communityEntity = draftModel.ugcExtraInfo.communityEntity;
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.vc_fragment_user_video_upload, container, false);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecommendCirclesEvent(GetCircleListEvent event) {
        if (event == null) {
            return;
        }

        // Reacts only to the circle list requested in onViewCreated under this fragment's task id.
        if (event.taskId != getRxTaskID()) {
            return;
        }

        if (circleHelper != null) {
            if (event.data != null && event.data.data != null && event.data.data.recommend != null) {
                circleHelper.setCircles(event.data.data.recommend);
            } else {
                // A response without recommendations passes null to setCircles.
                circleHelper.setCircles((List<CommunityEntity>) null);
            }
        }
    }

    /**
     * Request code 1 is the storage prompt from hasStoragePermission: granting checks the box
     * again, and denying disables and dims it.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveToLocalCheckBox.setChecked(true);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                setViewEnabled(saveToLocalCheckBox, false);
            }
        }
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
    }

    /**
     * The order matters here. circleHelper is built and preselected from extraData before the
     * circle request. bindViews must come before initListeners, which uses the bound views.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        circleHelper = new AddCircleViewController(view, this, getRpage());
        circleHelper.bindViews();

        if (extraData != null && extraData.communityEntity != null) {
            circleHelper.selectCircle(extraData.communityEntity);
        }

        CircleApiHelper.loadCircleList(getRxTaskID(), 1, new String[] { "recommend" });

        bindViews(view);
        initListeners();
    }
}
