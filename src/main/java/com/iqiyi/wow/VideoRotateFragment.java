/*
 * Lets the user rotate a video in 90-degree steps and pick a trim range, then export it and
 * continue to the editor or to another page. Clicking Next runs exportCutVideo: for fromType 2
 * with an untrimmed clip it copies the file on a background looper, and otherwise it asks
 * playerView to export the cut. Both routes end in finishRotation: with rotation 0 it saves the
 * draft directly, and otherwise ImageScaler writes a rotated copy first. Progress and the dialog
 * are driven only through uiHandler messages 528, 529 and 530, with progressWeight splitting the
 * bar between the cut phase and the rotate phase. outputPath and previousOutputPath are shared
 * across these steps, so their order matters.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.news.videougc.common.bean.LocalVideoEditInfo;
import com.iqiyi.news.videougc.common.bean.MediaInfo;
import com.iqiyi.news.videougc.view.VideoPlayViewGPU;
import com.iqiyi.spkit.SettingSPKit;
import com.iqiyi.video.mediaplayer.MvModel;
import com.iqiyi.videougc.edit.sdk.model.MediaModel;
import com.iqiyi.videougc.edit.sdk.model.VideoEditData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import venus.VideoExtraDataTransferBean;

public class VideoRotateFragment extends BaseStatusBarFragment implements TextureView.SurfaceTextureListener, View.OnClickListener, VideoCutSelectBar.RangeChangeListener, DimensionsProvider, OutputListener {
    /**
     * Static, so shared by every instance; cleared in onCreate, it makes rotateVideo send the
     * reverse event at most once per video path per fragment creation.
     */
    static Set<String> visitedPaths = new HashSet<>();
    String videoPath;

    /**
     * 1 hides every control in onViewCreated; 2 lets needsDirectExport choose the file-copy route.
     */
    int fromType = 0;

    /**
     * Kept in 0, 90, 180 or 270 by rotateVideo; 0 means no rotate phase runs after the cut.
     */
    int rotation = 0;

    /**
     * Metadata used only for the rotation preview, whereas mediaInfo is built from the MediaModel
     * and drives the duration limits and cut data.
     */
    MediaInfo sourceInfo;

    MediaInfo mediaInfo;

    VideoExtraDataTransferBean extraData;

    int defaultMode = 1;

    VideoPlayViewGPU playerView;

    View backButton;

    View rotateButton;

    View nextButton;

    DraftRepository draftManager;

    DraftModel draftModel;

    VideoEditData editData;

    Handler exportHandler = null;
    /**
     * Share of the progress bar given to the cut phase when a rotate phase follows; the scaler
     * fills the remaining share.
     */
    float progressWeight = 0.5f;

    String userId;

    /**
     * Holds the cut output first and is then replaced by the rotated output, while
     * previousOutputPath keeps the cut file so it can be deleted afterwards.
     */
    String outputPath;

    String previousOutputPath;

    ScrollVideoFrameView frameRecycler;

    TextView durationText;

    ExportProgressDialog loadingDialog;

    // 528: show the progress dialog, 529: hide it, 530: update its progress
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 528) {
                // Created lazily once and reused by every later show message.
                if (loadingDialog == null) {
                    loadingDialog = new ExportProgressDialog(getContext());
                }

                if (!loadingDialog.isShowing()) {
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
            } else if (msg.what == 529) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // Any throwable from dismiss is swallowed so a hide request never crashes the
                    // handler.
                    try {
                        loadingDialog.dismiss();
                    } catch (Throwable ignored) {
                    }
                }
            } else if (msg.what == 530) {
                int progress = msg.arg1;
                if (loadingDialog != null) {
                    loadingDialog.updateProgress(progress);
                }
            }
        }
    };

    /**
     * Makes clampDuration run only before the first playback start.
     */
    boolean firstResume = true;

    void showNoDataToast() {
        Toast.makeText(getActivity(), getResources().getString(R.string.vc_edit_page_no_data), Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Caps the first clip's duration in place and returns the same object. Example: with a max cut
     * time of 60000 and a clip and file both 90000 long, the duration becomes 60000; if
     * mediaInfo.duration is below the max, that duration is used instead.
     */
    VideoEditData applyDurationLimit(VideoEditData editData) {
        if (editData == null) {
            return null;
        }

        if (editData.videoList != null && this.editData.videoList.size() > 0) {
            MvModel originModel = editData.videoList.get(0).mvModel;
            if (originModel != null && mediaInfo != null) {
                if (originModel.getDuration() > UGCConfig.getMaxCutTime()) {
                    originModel.setDuration(mediaInfo.duration > UGCConfig.getMaxCutTime() ? UGCConfig.getMaxCutTime() : mediaInfo.duration);
                }
            }
        }

        return editData;
    }


    /**
     * Maps degrees to the Rotation enum after taking the value mod 360; any value that is not a
     * multiple of 90 maps to NORMAL. Example: 450 gives 90 and so ROTATION_90, while -90 stays -90
     * and gives NORMAL.
     */
    Rotation getRotation(int rotation) {
        int deg = rotation % 360;
        Rotation rot;
        switch (deg) {
            case 90:
                rot = Rotation.ROTATION_90;
                break;
            case 180:
                rot = Rotation.ROTATION_180;
                break;
            case 270:
                rot = Rotation.ROTATION_270;
                break;
            default:
                rot = Rotation.NORMAL;
        }

        return rot;
    }

    /**
     * Only the preview transform changes here; the file itself is rotated later by
     * exportRotatedVideo. Example: 270 plus 90 is 360, which wraps to 0.
     */
    void rotateVideo() {
        if (playerView == null) {
            return;
        }
        rotation += 90;
        rotation = rotation % 360;

        if (!visitedPaths.contains(videoPath)) {
            DeprecatedPingbackHelper.sendEvent("", "edit_video", "edit", "reverse");
            visitedPaths.add(videoPath);
        }


        VideoTransformUtils.applyVideoTransform(playerView, rotation, sourceInfo);

    }

    @Override
    public void onProgress(double progress) {
        // When a rotate phase follows, the export's progress is halved by progressWeight, so a
        // value of 40 posts 20; with rotation 0 the cut is the whole job.
        float weight = (rotation == 0 ? 1.0f : progressWeight);
        postProgress(progress, weight);
    }

    void postProgress(double progress, float weight) {
        Message msg = Message.obtain();
        msg.what = 530;
        // Truncated to int, so 79.9 posts 79.
        msg.arg1 = (int) (progress * weight);
        if (uiHandler != null) {
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void OnOutputFinish() {
        if (playerView != null) {
            // Unregistering here keeps a later export from calling back into this finished cycle.
            playerView.unregisterVideoExportListener(this);
        }
        finishRotation(false);
    }


    @Override
    public void onSelectionChanged(int start, int end) {
        updateDurationText(start, end);
        durationWarning = true;
    }

    @Override
    public void onSelectionFinished(int start, int end, boolean moved) {
        updateDurationText(start, end);
        // On release the warning stays only if the selection actually moved, so an untouched
        // default range at the max is not shown in red.
        durationWarning = moved;
    }

    @Override
    public int[] getDimensions() {
        return new int[]{80, 0};
    }

    @Override
    public void onFrame(Bitmap frame) {


    }

    /**
     * Rotates the cut file at path into a new outputPath. On success it deletes the cut file and
     * always saves with copied=false, so the editor opens next; on error it only hides the dialog
     * and the user stays on the page.
     */
    void exportRotatedVideo(String path) {
        final ImageScaler scaler = new ImageScaler();

        scaler.setListener(new ImageScaler.ScaleListener() {
            @Override
            public void onFinish() {
                if (!TextUtils.isEmpty(previousOutputPath)) {
                    File outputFile = new File(previousOutputPath);
                    if (outputFile.exists()) {
                        outputFile.delete();
                        previousOutputPath = null;
                    }
                }

                uiHandler.sendEmptyMessage(529);
                saveAndFinish(false);
            }

            @Override
            public void onProgress(double progress) {
                //按照整体比例重新换算展示比例
                float weight = progressWeight * 100;
                // Posted as 50 plus progress times the remaining 50 with weight 1, so scaler
                // progress of 0.3 shows 65.
                postProgress(weight + progress * (100 - weight), 1.0f);
            }

            @Override
            public void onError(Exception e) {
                uiHandler.sendEmptyMessage(529);
            }
        });

        // Must run before outputPath is overwritten, otherwise the cut file could not be found for
        // deletion.
        previousOutputPath = outputPath;
        // Timestamp plus rotation keeps the rotated file name distinct from the cut file name,
        // which ends in _cut.
        outputPath = UgcPathUtils.buildRecordOutputPath(getContext().getApplicationContext(), System.currentTimeMillis() + "_" + rotation, true);
        scaler.scaleImage(path, getRotation(rotation), outputPath);
    }

    /**
     * copied reaches saveAndFinish only when there is no rotation; with a rotation,
     * exportRotatedVideo always ends in saveAndFinish(false).
     */
    void finishRotation(boolean copied) {
        if (rotation == 0) {
            uiHandler.sendEmptyMessage(529);
            saveAndFinish(copied);
        } else {
            exportRotatedVideo(outputPath);
        }
    }

    /**
     * Builds the handler once on the shared background looper. The file is copied off the main
     * thread, then the result is posted back to uiHandler. A failed copy falls back to a normal
     * export of the same data, whose finish arrives through OnOutputFinish because exportCutVideo
     * registered the listener already; a successful copy continues with finishRotation(true).
     */
    void ensureExportHandler() {
        if (exportHandler == null) {
            exportHandler = new Handler(BackgroundLooperHolder.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    final Object data = message.obj;
                    final boolean copied = FileUtil.copyFile(videoPath, outputPath);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while the copy ran, so nothing
                            // more is done then.
                            if (getActivity() == null) {
                                return;
                            }
                            if (!copied) {
                                if (data instanceof VideoEditData) {
                                    VideoEditData editData = (VideoEditData) data;
                                    playerView.export(applyDurationLimit(editData));
                                }

                            } else {
                                finishRotation(true);
                            }

                        }
                    });
                    return true;
                }
            });
        }
    }


    /**
     * Red coloring at a limit needs this flag, which the selection callbacks set.
     */
    boolean durationWarning = false;

    /**
     * These four strings are loaded lazily by initDurationTexts the first time they are empty.
     */
    String durationPrefix = "";

    String durationSuffix = "";

    String maxDurationText = "";

    String minDurationText = "";

    String normalColor = "#ffffff";

    /**
     * Formats (end - start) / 1000f, so 2000 to 17000 gives 15.0f. The limit check compares
     * formatted strings, so a range counts as at the limit when it rounds to the same text as the
     * max or min cut time. Only the number span is colored, in red when at a limit with
     * durationWarning set.
     */
    void updateDurationText(int start, int end) {
        initDurationTexts();
        String content = String.format(getResources().getString(R.string.vc_video_cut_select_duration_content), (end - start) / 1000f);
        SpannableStringBuilder updated = new SpannableStringBuilder(durationPrefix + content + durationSuffix);
        boolean atLimit = content.equals(maxDurationText) || content.equals(minDurationText);
        updated.setSpan(new ForegroundColorSpan(Color.parseColor(atLimit && durationWarning ? "#ff1f29" : normalColor)), durationPrefix.length(), durationPrefix.length() + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        durationText.setText(updated);
    }

    void saveAndFinish(boolean copied) {
        // The export callbacks can arrive after the fragment is detached, and then nothing is
        // saved or started.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        if (draftModel != null && draftModel.localVideoEditInfo != null) {
            String lastPath = draftModel.localVideoEditInfo.rotatedVideoPath;
            draftModel.localVideoEditInfo.rotatedVideoPath = outputPath;
            // The old rotated file is removed only if the draft update succeeds and the path
            // really changed, so a failed update keeps the file the draft still points to.
            boolean update = draftManager.updateDraftState(draftModel, 0);

            if (update) {
                if (lastPath != null && !lastPath.equals(draftModel.localVideoEditInfo.rotatedVideoPath)) {
                    draftManager.cleanupDraftFiles(lastPath);
                }
            }
        } else {
            // With no existing draft a new one is created for userId around outputPath; draftModel
            // may still be null afterwards, which the intent code below checks.
            draftModel = draftManager.createDraft(userId, new LocalVideoEditInfo(outputPath));
        }

        if (copied) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_VIDEO_PATH", outputPath);
            if (draftModel != null) {
                intent.putExtra("INTENT_DRAFT_ID", draftModel.draftTitle);
            }

            intent.putExtra("INTENT_EXTRA_DATA", extraData);
            intent.setAction("com.iqiyi.news.plugin.user.video.rotate");
            startActivity(intent);
        } else {
            EditorNavigator.startForResult(getActivity(), draftModel, extraData, 0, null, 1, getRpage(), "", "");
        }
    }

    /**
     * True only for fromType 2 when the clip starts at 0, spans the whole file, and is shorter
     * than the max cut time, so the source can be copied rather than re-encoded. Example: a 30000
     * file with max 60000, start 0 and duration 30000 gives true; a 90000 file cut to 60000 gives
     * false.
     */
    boolean needsDirectExport(VideoEditData data) {
        if (fromType != 2) {
            return false;
        }
        if (data == null) {
            return false;
        }
        if (data.videoList != null && this.editData.videoList.size() > 0) {
            MvModel mvModel = data.videoList.get(0).mvModel;
            if (mvModel != null && mediaInfo != null) {
                //纯裁剪
                return mvModel.getDuration() < UGCConfig.getMaxCutTime() && mvModel.getStartTime() == 0 && mvModel.getDuration() == mediaInfo.duration;
            }
        }

        return false;
    }

    /**
     * Drops pending copy requests; the looper itself belongs to BackgroundLooperHolder and keeps
     * running.
     */
    void releaseExportHandler() {
        if (exportHandler != null) {
            exportHandler.removeCallbacksAndMessages(null);
            exportHandler = null;
        }
    }

    /**
     * Unlike applyDurationLimit, this caps to the max cut time without consulting mediaInfo.
     */
    void clampDuration(VideoEditData data) {
        if (data != null && data.videoList != null) {

            if (data.videoList.size() > 0) {
                MediaModel originModel = data.videoList.get(0);
                if (originModel != null && originModel.mvModel != null) {
                    if (originModel.mvModel.getDuration() > UGCConfig.getMaxCutTime()) {
                        originModel.mvModel.setDuration(UGCConfig.getMaxCutTime());
                    }
                }

            }
        }
    }

    /**
     * Order matters here: the dialog is shown and the preview stopped before export, and the
     * listener is registered before export so OnOutputFinish is received. Either the cut is
     * exported or the data goes to the background copy.
     */
    void exportCutVideo() {
        uiHandler.sendEmptyMessage(528);
        playerView.stop();
        float weight = (rotation == 0 ? 1.0f : progressWeight);
        postProgress(0, weight);
        // Registered here as well for the copy route, so a failed copy's fallback export still
        // reports back.
        playerView.registerVideoExportListener(this);
        outputPath = UgcPathUtils.buildRecordOutputPath(getContext().getApplicationContext(), System.currentTimeMillis() + "_" + rotation + "_cut", true);
        VideoEditData data = editData.fromMediaInfo(outputPath, mediaInfo, true);
        if (!needsDirectExport(data)) {
            playerView.export(applyDurationLimit(data));
        } else {
            ensureExportHandler();
            Message message = Message.obtain();
            message.what = 0;
            message.obj = data;
            exportHandler.sendMessage(message);
        }
    }

    void showErrorAndFinish() {
        showNoDataToast();
        getActivity().finish();
    }

    /**
     * Without arguments nothing is set, and a missing file finishes the activity before editData
     * is built. Otherwise mediaInfo is filled from the MediaModel's mvModel when present, and
     * editData wraps the model, or an empty list, at the screen width and full-screen height.
     */
    void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        videoPath = args.getString("key_video_path");
        fromType = args.getInt("key_rotate_from_type");
        if (!FileUtil.pathExists(videoPath)) {
            showErrorAndFinish();
            return;
        }
        userId = args.getString("userId");

        sourceInfo = MediaUtils.getMediaInfo(videoPath);
        extraData = (VideoExtraDataTransferBean) args.getSerializable("INTENT_EXTRA_DATA");
        if (fromType == 1) {
            defaultMode = 1;
        }


        int width = ScreenUtils.getScreenWidth();
        int height = getFullscreenHeight();
        MediaModel mediaModel = MediaUtils.createMediaModel(videoPath);

        ArrayList<MediaModel> mediaModels = new ArrayList<>();
        if (mediaModel != null) {
            if (mediaModel.mvModel != null) {
                mediaInfo = new MediaInfo();
                mediaInfo.duration = mediaModel.mvModel.getDuration();
                mediaInfo.width = mediaModel.mvModel.getWidth();
                mediaInfo.height = mediaModel.mvModel.getHeight();
                mediaInfo.angle = mediaModel.mvModel.getAngel();
                mediaInfo.mediaPath = mediaModel.path;
            }
            mediaModels.add(mediaModel);
        }

        editData = new VideoEditData(mediaModels, null, null, width, height, 3145728, 25, 0, null);
        editData.speed = 0;
    }

    /**
     * Uses the cached height when it is at least the screen height; otherwise it rereads the
     * preference, caches it and returns the larger of the two. Example: with a 1920 screen and a
     * stored 2040, it returns 2040 and later calls skip the read; if nothing is stored, -1 is
     * cached and 1920 is returned, so the next call reads again.
     */
    int getFullscreenHeight() {
        if (StateHolder.cachedValue >= ViewUtils.getScreenHeight()) {
            return StateHolder.cachedValue;
        }

        SettingSPKit kit = SettingSPKit.getInstance();
        StateHolder.cachedValue = kit.getInt("INT_UGC_FULLSCREEN_HEIGHT", -1);
        return StateHolder.cachedValue < ViewUtils.getScreenHeight() ? ViewUtils.getScreenHeight() : StateHolder.cachedValue;
    }

    void registerEngineCallback() {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        playerView.registerEditEngineCallback(this);
    }

    /**
     * The initial selection runs from 0 to the shorter of the duration and the max cut time, so
     * 90000 with a max of 60000 shows 0 to 60000.
     */
    void initCutRange() {
        if (mediaInfo != null) {

            int end = (int) (mediaInfo.duration > UGCConfig.getMaxCutTime() ? UGCConfig.getMaxCutTime() : mediaInfo.duration);
            updateDurationText(0, end);

        } else {
            updateDurationText(0, 0);
        }
    }

    @Override
    protected boolean noStatusBar() {
        return true;
    }


    /**
     * Needs the fragment attached for getResources; each string is loaded once, since a non-empty
     * value is never reloaded.
     */
    void initDurationTexts() {
        if (TextUtils.isEmpty(durationPrefix)) {
            durationPrefix = getResources().getString(R.string.vc_video_cut_select_duration_prefix);
        }

        if (TextUtils.isEmpty(durationSuffix)) {
            durationSuffix = getResources().getString(R.string.vc_video_cut_select_duration_suffix);
        }

        if (TextUtils.isEmpty(maxDurationText)) {
            maxDurationText = String.format(getResources().getString(R.string.vc_video_cut_select_duration_content), UGCConfig.getMaxCutTime() / 1000f);
        }

        if (TextUtils.isEmpty(minDurationText)) {
            minDurationText = String.format(getResources().getString(R.string.vc_video_cut_select_duration_content), UGCConfig.getMinCutTime() / 1000f);
        }
    }

    /**
     * Static join point describing the execution of onClick, reused by every click to build its
     * per-call join point.
     */
    private static final JoinPoint.StaticPart jp;
    static {
        Factory factory = new Factory("VideoRotateFragment.java", com.iqiyi.wow.VideoRotateFragment.class);
        jp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoRotateFragment", "android.view.View", "v", "", "void"), 142);
    }

    // the click is routed through the click aspect, which calls back into onClickInternal
    @Override
    public void onClick(View v) {
        // The state order of fragment, view and join point must match the casts in
        // RotateClickTask.run.
        JoinPoint joinPoint = Factory.makeJP(jp, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, v, joinPoint};
        aspect.aroundOnClick(new RotateClickTask(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Dispatches on the view id; the finally block calls the aspect's onClick even when a handler
     * throws.
     */
    static final void onClickInternal(com.iqiyi.wow.VideoRotateFragment _this, View v, JoinPoint jp) {
        try {
            if (v.getId() == R.id.vc_fragment_rotate_back) {
                _this.getActivity().finish();
            } else if (v.getId() == R.id.vc_fragment_rotate_rotate) {
                _this.rotateVideo();
            } else if (v.getId() == R.id.vc_fragment_rotate_next) {
                //保存旋转后视频，跳转编辑页
                _this.exportCutVideo();
            }
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing here lets the reverse event be sent again for a newly created fragment.
        visitedPaths.clear();
        draftManager = new DraftRepository(getContext());
        readArguments();
    }

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.vc_fragment_video_rotate, container, false);
        playerView = (VideoPlayViewGPU) rootView.findViewById(R.id.vc_fragment_rotate_player_view);
        backButton = rootView.findViewById(R.id.vc_fragment_rotate_back);
        rotateButton = rootView.findViewById(R.id.vc_fragment_rotate_rotate);
        nextButton = rootView.findViewById(R.id.vc_fragment_rotate_next);
        frameRecycler = (ScrollVideoFrameView) rootView.findViewById(R.id.vc_video_frame_recycler_view);
        durationText = (TextView) rootView.findViewById(R.id.vc_fragment_select_duration);
        frameRecycler.setPlayerView(playerView);
        frameRecycler.loadVideo(videoPath, mediaInfo, false);
        backButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        frameRecycler.setSelectChangeListener(this);
        // Must come after durationText is found, because updateDurationText writes into it.
        initCutRange();
        return rootView;
    }

    /**
     * Unregisters both player callbacks, releases the frame strip and drops pending copy work, so
     * no callback reaches the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (playerView != null) {
            playerView.unregisterEditEngineCallback(this);
            playerView.unregisterVideoExportListener(this);
        }

        if (frameRecycler != null) {
            frameRecycler.release();
        }
        releaseExportHandler();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            // An export in progress is resumed rather than replaced by a fresh playback of
            // editData.
            if (playerView.isExporting()) {
                playerView.resume();
            } else {
                // The max cut time is applied once, before the first playback start.
                if (firstResume) {
                    clampDuration(editData);
                    firstResume = false;
                }
                playerView.start(editData);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEngineCallback();

        // Type 1 shows only the player, with every control and the duration text hidden.
        if (fromType == 1) {
            ViewUtils.hideView(backButton);
            ViewUtils.hideView(rotateButton);
            ViewUtils.hideView(nextButton);
            ViewUtils.hideView(frameRecycler);
            ViewUtils.hideView(durationText);
        }
    }
}
