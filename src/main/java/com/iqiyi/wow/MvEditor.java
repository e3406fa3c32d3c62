/*
 * Drives a native media engine for edit preview and export. Callers post numbered messages to a
 * work thread, which initializes the engine, builds a producer from the edit data's clips and a
 * consumer bound to a preview surface, a hardware encoder or a file, and then starts, pauses,
 * seeks or tears them down. A second handler thread polls the consumer position every 30 ms and
 * reports percent progress, to progress listeners during preview or to output listeners during
 * export. The shared fields playStatus (bit values), the static state flag (0 or 1) and the
 * producer, consumer and profile trio move through the cycle init, setupEdit, startPlayback,
 * stopEdit. Several public methods also touch these objects from the caller's thread.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.iqiyi.video.mediaplayer.DeviceTools;
import com.iqiyi.video.mediaplayer.IExtractFrameFinish;
import com.iqiyi.video.mediaplayer.IOutputFinishListener;
import com.iqiyi.video.mediaplayer.MediaCodecStorage;
import com.iqiyi.video.mediaplayer.MvModel;
import com.iqiyi.video.mediaplayer.VideoEncoder;
import com.iqiyi.video.mediaplayer.VideoPreview;
import com.iqiyi.video.mveffect.BaseEffect;
import com.iqiyi.video.mveffect.EffectFactory;
import com.iqiyi.videougc.edit.sdk.MvModelExtra;
import com.iqiyi.videougc.edit.sdk.model.MediaModel;
import com.iqiyi.videougc.edit.sdk.model.VideoEditData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mlt.framework.Consumer;
import org.mlt.framework.Factory;
import org.mlt.framework.Producer;
import org.mlt.framework.Profile;

/**
 * 编辑相关入口
 */

public class MvEditor implements IExtractFrameFinish, IOutputFinishListener {

    /**
     * Used as the work thread's name, as the base of the progress thread's name, and as the log
     * tag in seekToTime.
     */
    static final String tag = MvEditor.class.getSimpleName();

    // 编辑相关进度
    ProgressHandler progressHandler;
    /**
     * Hosts ProgressHandler. Polling therefore keeps running while the work thread sleeps in its
     * wait loops, such as the up-to-two-second start wait in startPlayback.
     */
    HandlerThread progressThread;
    //processhandler 定时发送的间隔
    private static final int messageDelayTime = 30;

    // 编辑相关任务
    CommandHandler workHandler;
    // 编辑任务对应的线程
    HandlerThread workThread;
    // 判断是否是导出状态
    boolean exporting = false;
    /**
     * Serializes seekToTime, which can run from the work thread through message 272 or directly
     * from a caller.
     */
    Object seekLock = new Object();
    /**
     * True once a LUT style filter has been added, so later tags change that filter's property
     * instead of adding another. stopEdit clears it.
     */
    boolean styleFilterApplied = false;
    /**
     * Set by resetStyleFilter so that the next applyStyleFilterPath first re-enables the disabled
     * filter.
     */
    boolean styleFilterPending = false;

    //相关上下文
    Context context;

    // ====== MLT ======

    VideoPreview preview;

    // 配置相关上下文
    Profile profile;
    /**
     * Kept after init so setupEdit can call Factory.Init again on devices that need an extra
     * reset.
     */
    AssetManager assets;

    // 录制相关输出
    VideoEncoder encoder;
    /**
     * Timeline built by the effect from the shot, audio and overlay clips. It is null whenever no
     * edit is set up.
     */
    Producer producer;
    /**
     * Render target: the preview surface, the encoder's input surface or an output file. It is
     * created and destroyed together with producer.
     */
    Consumer consumer;

    // 效果器
    BaseEffect effect;

    // 播放状态位：1 空闲，2 准备中，4 准备完成，8 播放中，16 停止，32 暂停
    public int playStatus;


    /**
     * -1 means no volume has been applied since the last stopEdit, so the next applyVolume always
     * calls into the effect.
     */
    int volumeLeft = -1;
    int volumeRight = -1;

    /**
     * Last percent sent to progress listeners, used to skip repeated values. stopEdit resets it to
     * 0.
     */
    double lastEditProgress = -1.0;

    /**
     * Last percent sent to output listeners during export, used the same way as lastEditProgress.
     */
    double lastPreviewProgress = -1.0;

    /**
     * Written on the work thread by init and read by callers in the queue methods to decide
     * whether to post the init message first.
     */
    volatile boolean initialized = false;

    String filesDir = null;
    String libDir;
    String workDir;

    /**
     * Guards surfaceDetached and the surface swap in updateSurface.
     */
    Object previewLock = new Object();

    /**
     * Set when the caller reports the current surface detached. Through isPreviewBlocked it stops
     * preview work, but it never blocks an export.
     */
    boolean surfaceDetached = false;

    // 引擎状态：0 未准备，1 已准备
    public static int state;

    // so库预加载
    static {
        // These loads run once, when the class is first used. If any library fails to load, class
        // initialization fails and no MvEditor can be created.
        System.load(UGCConfig.getFfmpegLibPath());
        System.loadLibrary("mediaedit");
        System.loadLibrary("ppqvideoeditor_neon43");
        System.loadLibrary("vinceavformat60");
        System.loadLibrary("vincecore");
        System.loadLibrary("vince++");
        System.loadLibrary("vincegtk2");
        System.loadLibrary("vinceopengl");
    }

    /**
     * Starts both handler threads, so workHandler and progressHandler exist before any queue or
     * request method posts to them.
     */
    public MvEditor() {
        initThreads();
    }


    /**
     * Chooses the native GL finish mode, 1 or 0, from the device check. setupEdit calls it after
     * every consumer it creates.
     */
    public static void configureGlFinish() {
        if (DeviceTools.needGLFinish()) {
            Consumer.setGlFinishMode(1);
        } else {
            Consumer.setGlFinishMode(0);
        }
    }

    /**
     * Frame-extraction callback registered on each VideoPreview in setupEdit. It passes the bitmap
     * to each non-null output listener in registration order.
     */
    @Override
    public void OnExtractFrameFinish(Bitmap bitmap) {
        if (editListeners.size() <= 0) {
            return;
        }

        for (int i = 0; i < editListeners.size(); i++) {
            OutputListener listener = editListeners.get(i);
            if (null == listener) {
                continue;
            }
            listener.onFrame(bitmap);
        }

    }

    /**
     * Export-finished callback from the encoder or the file consumer. The stop is only posted to
     * the work thread, so listeners may be told before teardown has run.
     */
    @Override
    public void OnOutputFinish() {

        requestStop();

        // 通知外界视频导出工作完成
        if (editListeners.size() <= 0) {
            return;
        }

        for (int i = 0; i < editListeners.size(); i++) {
            OutputListener listener = editListeners.get(i);
            if (null == listener) {
                continue;
            }

            listener.OnOutputFinish();
        }

    }

    /**
     * Returns null when the helper reports the input empty. Otherwise it returns the non-null
     * mvModel of each entry, in order. For example, [A, null, B with no mvModel] gives [A's
     * mvModel], and a list holding only null entries gives an empty list.
     */
    ArrayList<MvModel> toMvModels(ArrayList<MediaModel> models) {

        ArrayList<MvModel> models1 = null;
        if (!CollectionUtils2.isEmpty(models)) {
            models1 = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {

                MediaModel model = models.get(i);
                if (model == null || model.mvModel == null) {
                    continue;
                }

                models1.add(model.mvModel);
            }
        }

        return models1;
    }

    // 初始化编辑线程
    void initThreads() {

        // Each thread and handler is created only when missing, so calling this again reuses the
        // existing ones.
        if (workThread == null) {
            workThread = new HandlerThread(tag);
            workThread.start();
        }

        if (workHandler == null) {
            workHandler = new CommandHandler(workThread.getLooper());
        }

        if (progressThread == null) {
            progressThread = new HandlerThread(tag + "progress");
            progressThread.start();
        }

        if (progressHandler == null) {
            progressHandler = new ProgressHandler(progressThread.getLooper());
        }
    }

    /**
     * Plain assignment with no lock. Callers combine the values as bit masks, as in
     * waitForPlaybackStatus(8 | 32, ...).
     */
    void setPlayStatus(int nextStatus) {
        playStatus = nextStatus;
    }


    // 编辑任务处理
    class CommandHandler extends Handler {

        public CommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Codes: 256 init, 257 apply a new edit, 258 pause, 259 resume, 260 stop, 261 volume,
            // 262 music tracks, 263 style filter, 264 reset filter, 265 re-apply the edit, 272
            // seek, 275 cover, 276 loop, 277 clear listeners.
            if (msg.what == 256) {
                // 初始化引擎
                init(context);
            } else if (msg.what == 257) {
                // 开始编辑

                Bundle bundle = msg.getData();
                VideoEditData editData = null;
                if (bundle != null) {
                    editData = bundle.getParcelable("edit_data");
                }
                if (editData == null) {
                    return;
                }

                // Without a surface the same bundle is posted again after 50 ms, repeating until
                // setSurface or updateSurface provides one, or until release clears the queue.
                if (surface != null) {
                    applyEdit(editData);
                } else {
                    Message message = Message.obtain();
                    message.what = 257;
                    message.setData(bundle);
                    workHandler.sendMessageDelayed(message, 50L);//留出0.05s时间等待surface生成
                }
            } else if (msg.what == 258) {


                pauseEdit();
            } else if (msg.what == 259) {

                resumeEdit();
            } else if (msg.what == 260) {

                stopEdit();
            } else if (msg.what == 261) {

                // arg1 and arg2 carry the left and right values set by sendVolume.
                applyVolume(msg.arg1, msg.arg2);
            } else if (msg.what == 262) {

                MvModelExtra extra = null;
                ArrayList<MvModel> mvModels = null;
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // The bundle must hold the clips under "mvmodels" and may hold the options
                    // under "mvmodel_extra". An empty clip list is ignored.
                    mvModels = bundle.getParcelableArrayList("mvmodels");
                    extra = bundle.getParcelable("mvmodel_extra");
                }
                if (!CollectionUtils2.isEmpty(mvModels)) {
                    addMusicTracks(mvModels, extra);
                }
            } else if (msg.what == 263) {


                Object obj = msg.obj;
                if (obj == null) {
                    return;
                }
                // queueStyleFilter puts the non-empty tag here. Any other object type is ignored.
                if (obj instanceof String) {
                    applyStyleFilterPath((String)obj);
                }
            } else if (msg.what == 264) {

                resetStyleFilter();
            } else if (msg.what == 265) {


                Bundle bundle = msg.getData();
                VideoEditData editData = null;
                if (bundle != null) {
                    editData = bundle.getParcelable("edit_data");
                }
                if (editData != null) {

                    updateEditConfig(editData);
                }
            } else if (msg.what == 272) {


                // queueSeek boxes the timestamp as a Long, so the instanceof check also filters
                // out malformed messages.
                if (msg.obj instanceof Long) {
                    seekToTime((Long)msg.obj);
                }
            } else if (msg.what == 275) {

                if (msg.obj instanceof Long) {
                    extractCover((Long)msg.obj);
                }
            } else if (msg.what == 276) {

                // queueLoop encodes true as 1 and false as 0.
                setLoop(msg.arg1 == 1);
            } else if (msg.what == 275) {
                initThreads();
            } else if (msg.what == 277) {
                clearListeners();
            }
        }
    }


    // 进度条线程
    class ProgressHandler extends Handler {

        public ProgressHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            //编辑过程，监听进度回调
            if (msg.what == 273) {


                // Returning without posting again ends the polling loop once the engine is torn
                // down or no listener remains.
                if (producer == null || consumer == null) {
                    return;
                }

                if (progressListeners.size() <= 0) {
                    return;
                }
                // The next poll is scheduled before the position is read, so an early return or an
                // exception below does not stop the 30 ms loop.
                sendEmptyMessageDelayed(273, messageDelayTime);

                try {
                    int currentFrame = consumer.position();
                    if (currentFrame < 0) {
                        return;
                    }
                    int totalFrame = producer.getPlaytime();

                    // The last frame index, totalFrame - 1, maps to 100. For example, frame 50 of
                    // 101 gives 100 * 50 / 100 = 50.0.
                    double progress = 100.0 * currentFrame / (totalFrame - 1);
                    // Repeated values, such as while paused on a frame, produce no callback.
                    if (progress == lastEditProgress) {
                        return;
                    }

                    synchronized (progressListeners) {
                        for (int i = 0; i < progressListeners.size(); i++) {
                            ProgressListener outputListener = progressListeners.get(i);
                            // Message 273 only reports during preview. resumeEdit posts both
                            // codes, and this check keeps export listeners out.
                            if (outputListener != null && !exporting) {
                                outputListener.onProgress(progress);
                            }
                        }
                    }
                    lastEditProgress = progress;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 274) {
                // 导出过程，监听进度回调


                if (producer == null || consumer == null) {
                    return;
                }

                // Export polling needs at least one output listener, otherwise the loop ends here.
                if (editListeners.size() <= 0) {
                    return;
                }
                sendEmptyMessageDelayed(274, messageDelayTime);

                try {
                    int currentFrame = consumer.position();
                    if (currentFrame < 0) {
                        return;
                    }
                    int totalFrame = producer.getPlaytime();

                    double progress = 100.0 * currentFrame / (totalFrame - 1);
                    if (progress == lastPreviewProgress) {
                        return;
                    }

                    synchronized (editListeners) {
                        for (int i = 0; i < editListeners.size(); i++) {
                            OutputListener outputListener = editListeners.get(i);
                            // Mirrors the preview branch: message 274 delivers only while
                            // exporting.
                            if (outputListener != null && exporting) {
                                outputListener.onProgress(progress);
                            }
                        }
                    }
                    lastPreviewProgress = progress;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The guard also covers effect, because setupEdit assigns effect before creating producer and
     * stopEdit clears all of them.
     */
    public void setPlayDuration(long playDuration) {
        if (consumer == null || producer == null || profile == null) {
            return;
        }

        effect.setPlayDuration(playDuration);
    }

    /**
     * Runs once per instance; later calls return immediately. It normally runs on the work thread
     * from message 256.
     */
    void init(Context ctx) {

        if (initialized) {
            return;
        }

        // 预设资源目录
        filesDir = ctx.getApplicationContext().getFilesDir().getAbsolutePath();

        // The local libDir shadows the field. The fallback path /data/data/<package>/lib is used
        // when nativeLibraryDir cannot be read or is empty.
        String libDir = null;
        try {
            // 动态库所在目录
            libDir = ctx.getApplicationInfo().nativeLibraryDir;
        } catch (Exception ex) {
        }
        if (TextUtils.isEmpty(libDir)) {
            libDir = "/data/data/" + ctx.getApplicationContext().getPackageName() + File.separator + "lib";
        }

        // 这个 AssetManager 可以用来访问到程序的 asset 目录中的文件
        assets = ctx.getResources().getAssets();

        // 准备核心依赖资源
        this.workDir = filesDir;
        this.libDir = libDir;

        setPlayStatus(1);

        // Native engine startup with asset access, working directory and native library directory.
        // initialized is set only after it returns.
        Factory.Init(assets, workDir, libDir);

        initialized = true;
    }


    // 观察导出进度与输出结果
    List<OutputListener> editListeners = new ArrayList<>();

    // 监听编辑进度
    List<ProgressListener> progressListeners = new ArrayList<>();

    /**
     * Preview target. It is set from the caller's thread and read on the work thread when message
     * 257 is handled.
     */
    Surface surface;


    /**
     * Clears a stale detach flag so a new preview is not blocked by an earlier detach.
     */
    public void startEdit(Context context, VideoEditData editData, Surface surface) {
        surfaceDetached = false;

        queueEditWithSurface(context, editData, surface);
    }

    /**
     * Overwrites the first video clip's start and duration in the caller's edit data before
     * queueing. For example, start 2000 and end 5000 give start 2000 and duration 3000. Invalid
     * data is dropped before the model is touched.
     */
    public void startEditSegment(Context context, VideoEditData editData, Surface surface, long start, long end) {
        surfaceDetached = false;

        if (!isEditDataValid(editData)) {
            return;
        }

        if (editData.videoList != null && editData.videoList.size() > 0) {
            MediaModel model = editData.videoList.get(0);
            model.mvModel.setStartTime(start);
            model.mvModel.setDuration(end - start);
        }

        queueEditWithSurface(context, editData, surface);
    }

    /**
     * Null context or data is ignored. The init message goes on the queue ahead of 257, and one
     * looper handles messages in order, so the engine is initialized before the edit is applied.
     */
    void queueEditWithSurface(Context context, VideoEditData editData, Surface surface) {
        if (context == null || editData == null) {
            return;
        }

        this.context = context.getApplicationContext();
        setSurface(surface);

        if (!initialized) {
            workHandler.sendEmptyMessage(256);
        }

        Message msg = Message.obtain();
        msg.what = 257;
        Bundle bundle = new Bundle();
        bundle.putParcelable("edit_data", editData);
        msg.setData(bundle);
        workHandler.sendMessage(msg);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /**
     * A detach only counts when it names the current surface, so a late detach of an old surface
     * cannot block a newer one. An attach always replaces the surface and clears the flag.
     */
    public void updateSurface(Surface surface, boolean isDetached) {
        synchronized (previewLock) {
            if (isDetached) {
                if (this.surface == surface) {
                    surfaceDetached = true;
                }
            } else {
                surfaceDetached = false;
                this.surface = surface;
            }
        }
    }

    /**
     * Unlike queueEditWithSurface, this keeps the current surface and posts 265, which runs
     * applyEdit again with the new data.
     */
    public void queueEdit(Context context, VideoEditData editData) {
        this.context = context.getApplicationContext();

        if (!initialized) {
            workHandler.sendEmptyMessage(256);
        }

        Message msg = Message.obtain();
        msg.what = 265;
        Bundle bundle = new Bundle();
        bundle.putParcelable("edit_data", editData);
        msg.setData(bundle);
        workHandler.sendMessage(msg);
    }

    public void sendVolume(int left, int right) {

        Message msg = Message.obtain();
        msg.what = 261;
        msg.arg1 = left;
        msg.arg2 = right;
        workHandler.sendMessage(msg);
    }

    /**
     * Volume pairs come from the most recently registered source when an edit is applied.
     */
    List<DimensionsProvider> volumeSources = new ArrayList<>();

    /**
     * Null and already-registered sources are ignored, so each source appears once.
     */
    public void addVolumeSource(DimensionsProvider source) {
        if (source == null) {
            return;
        }

        synchronized (volumeSources) {
            if (volumeSources.contains(source)) {
                return;
            }

            volumeSources.add(source);
        }
    }


    /**
     * 注册编辑输出对应的观察者。
     */
    public void addEditListener(OutputListener editListener) {
        if (editListener == null) {
            return;
        }

        // The list is locked because the progress thread locks and reads it while this can be
        // called from any thread.
        synchronized (editListeners) {
            if (editListeners.contains(editListener)) {
                return;
            }

            editListeners.add(editListener);
        }
    }

    /**
     * 注册进度状态对应的观察者。
     */
    public void addProgressListener(ProgressListener progressListener) {
        if (progressListener == null) {
            return;
        }

        // Duplicate registrations are ignored, so each listener gets one callback per progress
        // change.
        synchronized (progressListeners) {
            if (progressListeners.contains(progressListener)) {
                return;
            }

            progressListeners.add(progressListener);
        }
    }

    /**
     * 异步设置风格滤镜路径。
     */
    public void queueStyleFilter(String tag) {
        // Empty tags are dropped here and never reach the work thread.
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = 263;
        msg.obj = tag;
        workHandler.sendMessage(msg);
    }

    /**
     * Needs a live engine. Null entries are removed from the caller's list in place, walking
     * backwards so each removal does not shift entries not yet checked. Without extra, looping,
     * muting and trimming are all off. Any Throwable from the effect is swallowed.
     */
    void addMusicTracks(ArrayList<MvModel> mvModels, MvModelExtra extra) {

        if (consumer == null || producer == null || profile == null) {
            return;
        }

        // 移除可能出现的空指针
        if (mvModels != null && mvModels.size() > 0) {
            for (int i = mvModels.size() - 1; i >= 0; i--) {
                MvModel model = mvModels.get(i);
                if (model == null) {
                    mvModels.remove(i);
                }
            }
        }

        if (mvModels == null || mvModels.size() <= 0) {
            return;
        }

        try {
            if (extra == null) {
                effect.addEditMusicTrack(mvModels, false, false, false);
            } else {
                effect.addEditMusicTrack(mvModels, extra.looping, extra.muted, extra.trimmed);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Trim下多音轨的话，以第一条音轨的时长为准
     */
    void trimTracks(ArrayList<MvModel> shotClips, ArrayList<MvModel> audioClips) {

        // Both lists must be non-empty. The first audio clip's duration is the budget for the shot
        // clips.
        if (audioClips == null || audioClips.size() < 1) {
            return;
        }
        if (shotClips == null || shotClips.size() < 1) {
            return;
        }

        // 第一条音轨的时长
        MvModel audioFirst = audioClips.get(0);
        long duration = audioFirst.getDuration();
        // 找到音轨时长结束时所在的 Shot 片段
        int index = 0;
        // Spends the budget shot by shot. Audio 7000 with shots 3000, 3000, 3000 leaves 4000, then
        // 1000, then cuts the third shot to 1000 at index 2, and nothing is removed. Audio 2000
        // with shots 3000, 3000 cuts the first shot to 2000 and removes the second.
        for (int i = 0; i < shotClips.size(); i++) {
            MvModel shot = shotClips.get(i);
            if (shot == null) {
                continue;
            }

            if (duration <= shot.getDuration()) {
                // 将此 Shot 片段裁剪到剩余的音轨时长
                shot.setDuration(duration);
                index = i;
                break;
            } else {
                duration -= shot.getDuration();
                index = i;
            }
        }

        // 移除超出音轨时长的 Shot 片段
        for (int i = shotClips.size() - 1; i > index; i--) {
            shotClips.remove(i);
        }
    }

    // region 编辑配置

    boolean setupEdit(VideoEditData editData, Surface surface) {

        if (!isEditDataValid(editData)) {
            return false;
        }

        // Tears down any previous edit first. Then it polls up to 10 times, 100 ms apart, for the
        // engine state to return to 0, and gives up if it does not.
        stopEdit();

        if (!waitForEngineState(0, 1000)) {
            return false;
        }

        // If the status has not returned to idle within 1 s, resetEdit forces it to idle before
        // preparing.
        if (!waitForPlaybackStatus(1, 1000)) {
            resetEdit();
        }

        setPlayStatus(2);

        if (DeviceTools.needExtraReset()) {
            Factory.Init(assets, workDir, libDir);
        }

        // 获取拼装配置信息
        ArrayList<MvModel> shotClips = toMvModels(editData.videoList);
        // Records file information for the shot clips in shared storage, which stopEdit clears.
        MediaCodecStorage.updateFileInfo(shotClips);

        effect = EffectFactory.getInstance().getEditEffect(context, workDir);

        ArrayList<MvModel> audioClips = toMvModels(editData.audioList);

        // With a single scene the shots are trimmed to the first audio clip and the composite
        // effect is enabled. Otherwise the audio list is dropped and the producer gets none.
        if (editData.sceneCount == 1) {
            // Trim片段时长
            trimTracks(shotClips, audioClips);

            effect.setUseCompositeEffect(true, 1);
        } else {
            audioClips = null;
        }

        profile = effect.getProfile();
        // The frame rate numerator comes from editData.offset, with denominator 1. Width and
        // height come straight from the edit data.
        profile.setFramerate(editData.offset, 1);
        profile.setWidth(editData.width);
        profile.setHeight(editData.height);


        // Producer and Consumer
        try {

            // 导出时此参数被置为 0
            boolean loop = editData.speed == 1;
            // prepareEditData sets speed to 0 before an export, so only a preview with speed 1
            // builds a looping producer.
            producer = effect.getEditProducer(shotClips, audioClips, toMvModels(editData.overlayList), loop, false, null);

            if (!editData.flipped) {

                // A preview without a usable surface releases the producer it just built and fails
                // the setup.
                if (surface == null) {
                    releaseProducer();
                    return false;
                }

                if (isSurfaceDetached()) {
                    releaseProducer();
                    return false;
                }

                preview = new VideoPreview();
                preview.setExtractFrameFinishListener(this);

                consumer = new Consumer(profile, "sdl_preview", surface);
            } else {
                // 导出状态

                if (VideoEncoder.deviceSupportHwEncoder()) {
                    // When the device has a hardware encoder, the encoder is started first because
                    // the consumer renders into its input surface.
                    encoder = new VideoEncoder(
                            editData.width,
                            editData.height,
                            editData.scaledDuration,
                            editData.title,
                            "baseline",
                            editData.offset
                    );

                    encoder.setOnOutputFinishListener(this);
                    encoder.start();

                    consumer = new Consumer(profile, "media_encoder", encoder.getInputSurface());
                } else {
                    // Otherwise the avformat consumer writes to editData.title, reports completion
                    // itself and takes its "bitrate" from editData.scaledDuration.
                    consumer = new Consumer(profile, "avformat", editData.title);
                    consumer.setOnOutputFinishListener(this);
                    consumer.setInt("bitrate", editData.scaledDuration);
                }
            }

            configureGlFinish();
        } catch (Exception e) {
            return false;
        }

        // Registers the consumer's properties with the factory before the consumer is connected to
        // the producer.
        Factory.ListenForEgl(consumer.get_properties());

        consumer.connect(producer);


        // Export mode decides which progress message startPlayback posts, and makes
        // isPreviewBlocked always return false.
        if (editData.flipped) {
            exporting = true;
        } else {
            exporting = false;
        }

        setPlayStatus(4);


        // The static engine flag is shared by all instances. stopEdit sets it back to 0, which is
        // what the next setupEdit waits for.
        state = 1;
        return true;
    }

    /**
     * Closes the effect's producer, then clears and destroys the native producer and drops the
     * reference.
     */
    private void releaseProducer() {
        effect.closeEditProducer();
        producer.clear();
        producer.destroy();
        producer = null;
    }


    // 暂停编辑
    public void requestPause() {

        workHandler.sendEmptyMessage(258);
    }

    // 恢复编辑
    public void requestResume() {

        workHandler.sendEmptyMessage(259);
    }

    // 停止编辑
    public void requestStop() {

        workHandler.sendEmptyMessage(260);
    }

    // 请求提取封面
    public void queueExtractCover(long frameIndex) {
        // The frame index is boxed as a Long to match the instanceof check in the handler.
        Message msg = Message.obtain();
        msg.what = 275;
        msg.obj = frameIndex;
        workHandler.sendMessage(msg);
    }

    // 提取封面
    public void extractCover(long frameIndex) {
        // Only sets the consumer's "extract_cover" flag, and only while prepared (4) or paused
        // (32).
        if (consumer == null || producer == null || profile == null) {
            return;
        }

        // 仅暂停或准备完成时可提取
        if (playStatus != 32 &&
                playStatus != 4) {
            return;
        }

        consumer.setInt("extract_cover", 1);
    }

    // 等待播放状态命中指定的状态位，超时返回 false
    boolean waitForPlaybackStatus(int playStatus, int timeout) {

        // playStatus here is the mask, not the field. It polls 10 times at timeout / 10 intervals,
        // so 1000 gives 100 ms steps, and returns whether any bit in the mask matches the current
        // status.
        for (int i = 0; i < 10; i++) {

            if ((playStatus & this.playStatus) != 0) {
                break;
            }

            try {
                Thread.sleep(timeout / 10);
            } catch (Exception e) {
            }
        }

        return (playStatus & this.playStatus) != 0;
    }

    /**
     * Same polling pattern as waitForPlaybackStatus, but it needs an exact match on the static
     * engine state.
     */
    boolean waitForEngineState(int engineState, int timeout) {
        for (int i = 0; i < 10; i++) {
            if (state == engineState) {
                break;
            }

            try {
                Thread.sleep(timeout / 10);
            } catch (Exception e) {
            }
        }

        return state == engineState;
    }

    /**
     * Any edit needs at least one video clip. An export also needs a non-empty title, which serves
     * as its output target.
     */
    boolean isEditDataValid(VideoEditData editData) {
        if (editData == null) {
            return false;
        }

        if (editData.videoList == null || editData.videoList.size() < 1) {
            return false;
        }

        if (editData.flipped && TextUtils.isEmpty(editData.title)) {
            return false;
        }

        return true;
    }

    public long getCurrentTime() {
        if (consumer == null || profile == null) {
            return 0L;
        }

        // Reports the time of the last shown frame: a position above 0 is stepped back by one. At
        // 30 fps, position 31 gives 1000 * 30 / 30 = 1000 ms.
        int currentFrame = consumer.position();
        if (currentFrame > 0) {
            currentFrame--;
        }

        return (long) (1000 * currentFrame / profile.fps());
    }

    public boolean isPlaying() {

        return playStatus == 8;
    }

    // 引擎处于暂停或播放速度为 0 时视为暂停，读取失败时也返回 true
    public boolean isPaused() {

        // Defaults to paused, so a missing consumer or producer, or any failure reading them, also
        // reports paused.
        boolean paused = true;

        try {
            if (consumer.getInt("pause") == 0 &&
                    producer.getSpeed() != 0) {
                paused = false;
            }
        } catch (Exception e) {

        }

        return paused;
    }

    public int getPlayStatus() {

        // Changes playing (8) to paused (32) when the engine has stopped on its own, for example
        // at a pause-on-end.
        if (playStatus == 8 && isPaused()) {

            setPlayStatus(32);
        }

        return playStatus;
    }

    void applyStyleFilterPath(String tag) {
        if (consumer == null || producer == null || profile == null) {
            return;
        }

        // After resetStyleFilter the filter is first re-enabled, then given the new tag.
        if (styleFilterPending) {
            effect.enableStyleFilter(true);
            styleFilterPending = false;
        }

        if (styleFilterApplied) {
            effect.changeStyleFilterProp(tag);
        } else {
            effect.addStyleFilterTypeAndPath(BaseEffect.VideoFilterType.FT_TYPE_LUT, tag);
            styleFilterApplied = true;
        }
    }

    void applyVolume(int offsetleft, int offsetright) {

        // Skipped while the preview surface is detached or before an effect exists, so the values
        // are not remembered for later.
        if (isPreviewBlocked()) {
            return;
        }

        if (effect == null) {
            return;
        }

        // Identical repeats are skipped only after a pair has been stored. The values are stored
        // only when the effect accepted them, so a failed call is retried next time.
        if (volumeLeft != -1 && volumeRight != -1) {

            if (volumeLeft == offsetleft && volumeRight == offsetright) {
                return;
            }

            if (setEffectVolume(offsetleft, offsetright)) {
                volumeLeft = offsetleft;
                volumeRight = offsetright;
            }
        } else {

            if (setEffectVolume(offsetleft, offsetright)) {
                volumeLeft = offsetleft;
                volumeRight = offsetright;
            }
        }
    }

    /**
     * Reports whether the effect accepted the volume. Any exception counts as failure.
     */
    boolean setEffectVolume(int offsetleft, int offsetright) {
        try {
            effect.setVolume(offsetleft, offsetright);
            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Writes the consumer's "mute" property as 1 or 0. Failures are ignored.
     */
    public void setMute(boolean mute) {
        if (consumer == null) {
            return;
        }
        try {
            consumer.setInt("mute", mute ? 1 : 0);
        } catch (Exception e) {

        }
    }

    public void queueLoop(boolean loop) {
        Message msg = Message.obtain();
        msg.arg1 = loop ? 1 : 0;
        msg.what = 276;
        workHandler.sendMessage(msg);
    }

    /**
     * Sets what the producer does at the end of the timeline: "loop" restarts it, and "pause"
     * stops on the last frame, which getPlayStatus then reports as paused.
     */
    public void setLoop(boolean loop) {
        if (consumer == null || producer == null || profile == null) {
            return;
        }

        if (loop) {
            producer.set("eof", "loop");
        } else {
            producer.set("eof", "pause");
        }
    }


    /**
     * An export forces speed 0, so the producer never loops, and builds without a surface. A
     * preview uses the given surface.
     */
    boolean prepareEditData(VideoEditData editData, Surface surface) {

        boolean prepared = false;
        if (editData.flipped) {
            editData.speed = 0;
            prepared = prepareEdit(editData);
        } else {
            prepared = prepareEditWithSurface(editData, surface);
        }

        if (!prepared) {
            return false;
        }

        return true;
    }

    // 基于配置信息构造输入源
    public boolean prepareEdit(VideoEditData editData) {
        return setupEdit(editData, null);
    }

    public boolean prepareEditWithSurface(VideoEditData editData, Surface surface) {
        return setupEdit(editData, surface);
    }

    // 刷新播放资源
    void updateEditConfig(VideoEditData editData) {
        applyEdit(editData);
    }

    // 按配置准备编辑并开始播放
    void applyEdit(VideoEditData editData) {
        if (isPreviewBlocked()) {
            return;
        }

        if (!prepareEditData(editData, surface)) {
            return;
        }

        ArrayList<MvModel> musicClips = toMvModels(editData.overlayList);
        if (musicClips != null && musicClips.size() > 0) {
            // The cover's extra, if present, supplies the looping, muting and trimming options for
            // these tracks.
            addMusicTracks(musicClips, editData.cover == null ? null : editData.cover.extra);
        }

        // 取最后注册的音量来源，默认左右各 50
        int[] volumes = {50, 50};
        boolean hasVolumeSource;
        synchronized (volumeSources) {
            DimensionsProvider source;
            // The last registered non-null source wins. If its dimensions are {30, 70}, left is 30
            // and right is 70. A null or one-element array gives 50 and 50.
            if (volumeSources.size() > 0 && (source = volumeSources.get(volumeSources.size() - 1)) != null) {
                volumes = source.getDimensions();
                hasVolumeSource = true;
            } else {
                hasVolumeSource = false;
            }
        }

        if (hasVolumeSource) {
            int left = 50;
            int right;
            if (volumes != null && volumes.length > 1) {
                left = volumes[0];
                right = volumes[1];
            } else {
                right = 50;
            }
            applyVolume(left, right);
        }

        if (!TextUtils.isEmpty(editData.tag)) {
            applyStyleFilterPath(editData.tag);
        }

        if (!editData.flipped) {
            setLoop(true);
        }

        if (editData.flipped) {
            // During export the effect's current play duration is read and written back to it
            // before playback starts.
            setPlayDuration(getPlayDuration());
        }

        startPlayback();
    }

    // 重置编辑器
    void resetEdit() {
        // Only a playing or paused engine is stopped, because stopEdit waits for one of those
        // states. The status ends at idle either way.
        if (playStatus == 8 || playStatus == 32) {
            stopEdit();
        }
        setPlayStatus(1);
    }

    // 上屏播放
    void startPlayback() {


        // Waits up to 1 s for the prepared state, and resets to idle if it does not arrive.
        if (!waitForPlaybackStatus(4, 1000)) {
            resetEdit();
        }

        if (consumer == null) {
            return;
        }

        if (isPreviewBlocked()) {
            return;
        }

        consumer.start();

        // 等待 MLT 启动完毕
        int wait = 0;
        // Waits for both positions to move past 0, sleeping 50 ms at a time, for at most 40
        // rounds, about 2 s. Polling then starts even if the engine is still at 0.
        while (producer.position() <= 0
                || consumer.position() <= 0) {
            wait++;
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }

            if (wait >= 40) {
                break;
            }
        }

        // 启动进度轮询
        if (progressHandler != null) {
            // Posts only the code that matches the current mode. Each poll posts the next one.
            if (exporting) {
                progressHandler.sendEmptyMessage(274);
            } else {
                progressHandler.sendEmptyMessage(273);
            }
        }

        setPlayStatus(8);
    }

    // endregion

    // region 播放Seek

    // 播放指定时间戳
    public void queueSeek(long timestamp) {
        // The timestamp is boxed as a Long to match the instanceof check in the handler.
        Message msg = Message.obtain();
        msg.what = 272;
        msg.obj = timestamp;
        workHandler.sendMessage(msg);
    }


    // 播放定位
    public void seekToTime(long timestamp) {

        if (consumer == null || producer == null || profile == null) {
            return;
        }

        // Seeks only while prepared (4), playing (8) or paused (32).
        if (playStatus != 8
                && playStatus != 32
                && playStatus != 4) {
            return;
        }

        if (isPreviewBlocked()) {
            return;
        }

        synchronized (seekLock) {

            LevelLogger.log(tag, "seekToTime really" + timestamp + "");

            int totalFrame = producer.getPlaytime();
            float fps = profile.fps();
            // Converts milliseconds to a frame and clamps it to 0 through totalFrame - 1. For
            // example, 1500 ms at 30 fps gives frame 45.
            int targetFrame = Math.round(1.0f * timestamp * fps / 1000.0f);
            if (targetFrame < 0) {
                targetFrame = 0;
            } else if (targetFrame > totalFrame - 1) {
                targetFrame = totalFrame - 1;
            }

            try {
                // A running or paused engine is moved through the consumer. A prepared but not
                // started engine is moved through the producer.
                if (playStatus == 8
                        || playStatus == 32) {
                    // 播放或暂停中通过 Consumer 定位
                    consumer.seek(targetFrame);
                } else {
                    producer.seek(targetFrame);
                }
            } catch (Exception e) {

                LevelLogger.log(tag, "seekToTime engine already destroyed");
            }
        }

    }

    // endregion

    // region 停止

    void pauseEdit() {

        if (isPreviewBlocked()) {
            return;
        }

        // Refreshes the status first, because getPlayStatus may change playing to paused on its
        // own.
        setPlayStatus(getPlayStatus());

        if (producer == null) {
            return;
        }

        try {
            // If pausing throws, the status and polling are left unchanged.
            consumer.pause();
            setMute(true);
        } catch (Exception e) {
            return;
        }

        setPlayStatus(32);

        if (progressHandler != null) {
            // Both polling loops are cancelled, because either one may be active.
            progressHandler.removeMessages(273);
            progressHandler.removeMessages(274);
        }

    }

    void resumeEdit() {

        // Only an engine in the paused state (32) resumes. It is set to speed 1, resumed and
        // unmuted before the status becomes playing.
        this.playStatus = getPlayStatus();
        if (playStatus != 32) {
            return;
        }

        if (this.producer == null) {
            return;
        }

        try {
            this.producer.setSpeed(1.0);
            this.consumer.resume();
            setMute(false);
        } catch (Exception e) {
            return;
        }

        this.playStatus = 8;

        // 编辑进度
        if (progressHandler != null) {
            // Both codes are posted. Each branch checks exporting, so only the loop for the
            // current mode delivers values.
            progressHandler.sendEmptyMessage(273);
            progressHandler.sendEmptyMessage(274);
        }
    }

    // 刷新风格滤镜
    public void requestStyleFilterReset() {
        workHandler.sendEmptyMessage(264);
    }

    /**
     * Disables the filter instead of removing it, and marks it pending so the next tag re-enables
     * it.
     */
    void resetStyleFilter() {
        if (consumer == null || producer == null || profile == null) {
            return;
        }

        effect.enableStyleFilter(false);
        styleFilterPending = true;
    }

    /**
     * Tears the engine down only when it exists and is playing or paused within 1 s. The consumer
     * is stopped and destroyed before the producer and profile are released. On some devices the
     * factory is also closed. The codec caches, mode, status, engine state and volume are then
     * reset.
     */
    void stopEdit() {
        if (consumer == null || producer == null || profile == null) {
            return;
        }

        // 播放中或暂停
        if (!waitForPlaybackStatus(8 | 32, 1000)) {
            return;
        }

        setPlayStatus(16);

        if (progressHandler != null) {
            progressHandler.removeMessages(273);
            progressHandler.removeMessages(274);
        }

        lastEditProgress = 0;

        lastPreviewProgress = 0;
        // resetStyleFilter leaves the filter pending, and the following line clears applied, so
        // the next tag re-enables it and adds a new LUT filter.
        resetStyleFilter();
        styleFilterApplied = false;

        consumer.stop();
        consumer.destroy();
        consumer = null;

        effect.closeEditProducer();
        producer.clear();
        producer.destroy();
        profile.destroy();

        profile = null;
        producer = null;
        effect = null;

        if (DeviceTools.needExtraReset()) {
            Factory.Close();
        }

        // 回收编码信息
        if (MediaCodecStorage.decoderInfo.size() > 0) {
            MediaCodecStorage.decoderInfo.clear();
        }
        if (MediaCodecStorage.fileInfo.size() > 0) {
            MediaCodecStorage.fileInfo.clear();
        }

        exporting = false;

        setPlayStatus(1);
        state = 0;
        volumeLeft = -1;
        volumeRight = -1;
    }

    public void removeVolumeSource(DimensionsProvider source) {
        if (source == null) {
            return;
        }

        // Removing a source that is not registered leaves the list unchanged.
        synchronized (volumeSources) {
            volumeSources.remove(source);
        }
    }

    /**
     * 去掉特定的编辑进度观察者。
     */
    public void removeEditListener(OutputListener editListener) {
        if (editListener == null) {
            return;
        }

        synchronized (editListeners) {
            editListeners.remove(editListener);
        }
    }

    /**
     * 去掉特定的进度观察者。
     */
    public void removeProgressListener(ProgressListener progressListener) {
        if (progressListener == null) {
            return;
        }

        synchronized (progressListeners) {
            progressListeners.remove(progressListener);
        }
    }

    //移除所有监听
    void clearListeners() {
        // Normally runs on the work thread through message 277. It also detaches this object from
        // the encoder's finish callback.
        progressListeners.clear();
        editListeners.clear();
        volumeSources.clear();
        if (encoder != null) {
            encoder.setOnOutputFinishListener(null);
        }

    }

    // 清空待处理消息并停止编辑
    public void release() {

        // Drops all pending polls and commands, then queues clear-listeners ahead of stop, so
        // listeners are gone before teardown runs.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }

        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler.sendEmptyMessage(277);
            requestStop();

        }
    }

    // endregion

    boolean isPreviewBlocked() {
        // An export keeps running whatever the surface state. Preview work is blocked only while
        // the surface is detached.
        if (exporting) {
            return false;
        }

        return isSurfaceDetached();
    }

    boolean isSurfaceDetached() {

        synchronized (previewLock) {
            return surfaceDetached;
        }
    }

    public boolean isExporting() {
        return exporting;
    }

    /**
     * Returns 0 without a live engine, otherwise the effect's current play duration.
     */
    public long getPlayDuration() {
        if (consumer == null || producer == null || profile == null) {
            return 0L;
        }
        return effect.getPlayDuration();
    }
}
