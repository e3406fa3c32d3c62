/*
 * Runs the screen where a finished short video gets its title, cover, topic, location and privacy
 * before it is saved as a draft or published. The ShortVideoInfo being edited comes either from a
 * stored draft, found through a route key and loaded in the background, or from the launching
 * intent. Most edit state lives in the VideoEffectShareData singleton: saveEffectData writes it
 * into string fields of ShortVideoInfo, and restoreEffectData reads those fields back. Saving a
 * draft and publishing both combine the clips with CombineTask on a job thread and reject a
 * combined duration above 61000. Publishing first passes a server check of the title, then either
 * queues the prepare, upload and publish workers at once, or first exports a copy into the camera
 * folder and queues them when that export ends. onCreate must run bindViews before loadIntentData
 * and initViews, because both of those use the bound views.
 */
package com.velreren.shortvideo.videocap.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.INLEProgressListener;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.shortvideo.db.ShortVideoStore;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.workflow.UploadManager;
import com.velreren.workflow.WorkRequest;
import com.velreren.workflow.data.Data;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.capture.base.BackPressHandler;
import com.velreren.shortvideo.videocap.livedetection.LiveDetectionManager;
import com.velreren.shortvideo.videocap.livedetection.LocationHelper;
import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.entity.MaterialInfo;
import com.velreren.shortvideo.videocap.entity.PublishPingBackParams;
import com.velreren.shortvideo.videocap.entity.SelectCoverModel;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.Sticker;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;
import com.velreren.shortvideo.videocap.publish.api.PublishApi;
import com.velreren.shortvideo.videocap.publish.api.PublishParams;
import com.velreren.shortvideo.videocap.publish.entity.TopicSelectEntity;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.ui.view.ConfirmDialog;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.DeviceInfoUtils;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineController;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.FileUtils;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.shortvideo.videocap.utils.PermissionUtils;
import com.velreren.shortvideo.videocap.utils.PublishStatusTracker;
import com.velreren.shortvideo.videocap.utils.SVToastUtils;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.event.EventBusDispatcher;
import org.velreren.basecore.io.StreamUtils;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.message.exbean.message.VerticalVideoMessageEvent;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

/**
 * The RouterMap annotation binds this screen to the listed router URI. As a BackPressHandler, the
 * screen handles back in onBackPressed, which may return to the editor before it finishes.
 */
@RouterMap(registry = "112_5", value = {"iqiyi://router/qiyiverticalplayer/publish"})
public class SVPublishActivity extends BaseVideoActivity implements BackPressHandler {
    // Preference key that stores the save-to-local toggle. The saveToLocal field reads it once per
    // instance, and each tap on the toggle writes it again.
    static String SAVE_TO_LOCAL_KEY = "SVSaveToLocal";

    // Privacy choices with their numeric values. initViews always writes Public's value into
    // privatePolicy as the string "0", whatever privacy a loaded draft held.
    public enum PrivacyLevel {
        Public(0),
        Private(1),
        Fridend(2);
        /**
         * Listed in declaration order, so for all three entries LEVELS[i].value equals i.
         */
        static PrivacyLevel[] LEVELS = new PrivacyLevel[]{Public, Private, Fridend};

        public int value;

        PrivacyLevel(int i) {
            this.value = i;
        }
    }

    static String TAG = "SVPublishActivity";

    ImageView backIcon;
    TextView reEditText;
    TextView cancelText;
    EditText titleEdit;
    QiyiDraweeView coverView;
    RelativeLayout titleBar;

    RelativeLayout topicLayout;
    ImageView topicIcon;
    TextView topicText;
    RelativeLayout locationLayout;
    ImageView locationIcon;
    TextView locationText;
    RelativeLayout saveLocalLayout;
    TextView saveLocalText;
    ImageView saveLocalIcon;

    // POI array parsed from the last accepted nearby-POI response. It stays null until such a
    // response arrives.
    JSONArray poiList;
    ShortVideoInfo shortVideoInfo;
    // City taken from the nearby-POI response. doPublish uses it only when the chosen POI has no
    // city of its own.
    String city;
    // Set to this at the start of onCreate. Listeners, launchers and the location helpers use it
    // as their context.
    Activity activity;

    RelativeLayout buttonsLayout;
    TextView saveDraftText;
    TextView publishText;
    TextView privacyPublicText;
    TextView privacyPrivateText;

    RecyclerView tagList;
    // Created only in loadNearbyPois, after the permission and coordinate checks pass, so it stays
    // null when either check fails. onActivityResult checks it for null before use.
    LocationAdapter poiAdapter;

    ConfirmDialog locationDialog;
    // Both dialogs are kept in fields so their own button callbacks and onDestroy can dismiss
    // them.
    Dialog riskDialog;

    // True for a stored draft, whether it was opened through an entityID in the route params or
    // through the isFromDraft extra. When true, cancel, re-edit and back return to the camera or
    // the editor.
    boolean fromDraft = false;
    // Copied from the stored draft only on the route path, and false otherwise. When true, cancel
    // and re-edit are hidden and back only finishes the screen.
    boolean draftVideoCombined = false;
    // Reads true when the preference has never been written.
    boolean saveToLocal = SharedPreferencesFactory.get(com.iqiyi.wow.AppContext.getContext(), SAVE_TO_LOCAL_KEY, true);

    // Built by doPublish from shortVideoInfo and also stored in the shared singleton.
    VideoDataModel videoDataModel;

    // -1 means no permission request is pending. fetchLocation stores the time just after it asks
    // for permission, and onRequestPermissionsResult measures how quickly the denial came back.
    long locationRequestTime;
    String outputFilePath;  // save path

    // Handed to the cover page. fillCoverModel seeds it from shortVideoInfo, and a cover result in
    // onActivityResult overwrites its url and position.
    SelectCoverModel coverModel = new SelectCoverModel();

    // Computed in bindViews. On screens shorter than 1.82 times their width it is zero or
    // negative, and initViews then leaves the margins alone.
    int extraHeight;

    // When true, saveVideoToLocal adds the logo as an overlay to the exported copy. When false,
    // the copy is exported without it, although the logo PNG is still written.
    boolean withOverlay = false;

    // Sends a media-scanner broadcast for the file and prints any failure instead of throwing. It
    // then clears the shared outputVideoPath. The export callback passes that same field as the
    // argument, which is read before the clear.
    private static void scanMediaFile(Context context, String str) {
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(str)));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VideoEffectShareData.getInstance().outputVideoPath = "";
    }

    // Returns the internal-storage files subdirectory for item if it exists, otherwise the
    // internal data-files one if that exists, otherwise null. It never creates either directory.
    File findStorageDir(String item) {
        File storageDir = StorageCheckor.getInternalStorageFilesDir(this, item);
        if (storageDir != null && storageDir.exists()) {
            return storageDir;
        }
        storageDir = StorageCheckor.getInternalDataFilesDir(this, item);
        return (storageDir == null || !storageDir.exists()) ? null : storageDir;
    }

    // Must run after setContentView so the lookups find the inflated views. Besides binding views,
    // it sets extraHeight from the display size.
    void bindViews() {
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        reEditText = (TextView) findViewById(R.id.re_edit);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        coverView = (QiyiDraweeView) findViewById(R.id.cover);
        titleEdit = (EditText) findViewById(R.id.title);

        topicLayout = (RelativeLayout) findViewById(R.id.topic);
        topicIcon = (ImageView) findViewById(R.id.topic_icon);
        topicText = (TextView) findViewById(R.id.topic_text);

        locationLayout = (RelativeLayout) findViewById(R.id.location);
        locationIcon = (ImageView) findViewById(R.id.location_icon);
        locationText = (TextView) findViewById(R.id.location_text);

        privacyPublicText = (TextView) findViewById(R.id.tv_publish_privacy_public);
        privacyPrivateText = (TextView) findViewById(R.id.tv_publish_privacy_private);

        buttonsLayout = (RelativeLayout) findViewById(R.id.buttons);
        saveDraftText = (TextView) findViewById(R.id.save_draft);
        publishText = (TextView) findViewById(R.id.publish);

        tagList = (RecyclerView) findViewById(R.id.tag);

        saveLocalLayout = (RelativeLayout) findViewById(R.id.save_local);
        saveLocalText = (TextView) findViewById(R.id.save_local_text);
        saveLocalIcon = (ImageView) findViewById(R.id.save_local_icon);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Example: a 1080x2340 display gives coverHeight 1965.6 and extraHeight 374. A 1080x1920
        // display gives 1920 - 1965.6 = -45.6, which the int cast truncates to -45, so initViews
        // skips the margin change.
        double coverHeight = width * 1.82;

        // screen height left over beyond a 1.82 aspect layout, used to spread margins
        extraHeight = (int) (height - coverHeight);
    }

    // Writes the bitmap as a PNG, first preparing the target through FileUtils.prepareFile.
    // Exceptions are printed, not thrown, so the caller goes on to use the path whether or not the
    // write worked.
    public void saveBitmapToFile(Bitmap bm, String fileName) {
        FileOutputStream out = null;
        try {
            FileUtils.prepareFile(fileName);
            out = new FileOutputStream(new File(fileName));
            // PNG is lossless, so the quality argument has no effect for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so that a failed compress or flush still releases
            // the file handle.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bm != null) {
                bm.isRecycled();
            }
        }
    }

    // Sets a horizontal layout manager and binds the adapter on every call, then refreshes it.
    // poiAdapter must already exist, and loadNearbyPois creates it before the request whose
    // callback calls this.
    void showPoiList(JSONArray array) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagList.setLayoutManager(layoutManager);
        poiAdapter.setPoiList(array);
        tagList.setAdapter(poiAdapter);
        tagList.setNestedScrollingEnabled(false);
        poiAdapter.notifyDataSetChanged();
    }

    // Reverses saveEffectData. Each JSON string field of shortVideoInfo is parsed into its typed
    // list or object and pushed into the singleton. Gson returns null for a null or empty string,
    // and such a field is skipped so the cleared default stays in place.
    void restoreEffectData() {
        Gson gson = new Gson();

        // Releasing first means any field skipped below leaves the singleton in its released
        // state, not holding data from an earlier edit.
        VideoEffectShareData.getInstance().releaseData();

        // The anonymous TypeToken subclass carries the generic element type, so Gson builds a list
        // of Sticker objects rather than a list of maps.
        Object object = gson.fromJson(shortVideoInfo.stickerList, new TypeToken<ArrayList<Sticker>>() {
        }.getType());

        if (object != null) {
            VideoEffectShareData.getInstance().saveStickerRecoverData((ArrayList<Sticker>) gson.fromJson(shortVideoInfo.stickerList, new TypeToken<ArrayList<Sticker>>() {
            }.getType()));
        }

        object = gson.fromJson(shortVideoInfo.originVideoList, new TypeToken<ArrayList<String>>() {
        }.getType());

        if (object != null) {
            VideoEffectShareData.getInstance().syncOriginVideoList((ArrayList<String>) gson.fromJson(shortVideoInfo.originVideoList, new TypeToken<ArrayList<String>>() {
            }.getType()));
        }

        object = gson.fromJson(shortVideoInfo.musicEffectList, new TypeToken<ArrayList<VideoMaterial>>() {
        }.getType());

        if (object != null) {
            VideoEffectShareData.getInstance().syncMusicEffectList((ArrayList<VideoMaterial>) gson.fromJson(shortVideoInfo.musicEffectList, new TypeToken<ArrayList<VideoMaterial>>() {
            }.getType()));
        }

        object = gson.fromJson(shortVideoInfo.overlayTrackList, new TypeToken<ArrayList<VideoMaterial>>() {
        }.getType());

        if (object != null) {
            VideoEffectShareData.getInstance().syncOverLayTrackList((ArrayList<VideoMaterial>) gson.fromJson(shortVideoInfo.overlayTrackList, new TypeToken<ArrayList<VideoMaterial>>() {
            }.getType()));
        }

        object = gson.fromJson(shortVideoInfo.albumVideoList, new TypeToken<ArrayList<VideoMaterial>>() {
        }.getType());

        if (object != null) {
            VideoEffectShareData.getInstance().syncAlbumVideoList((ArrayList<VideoMaterial>) gson.fromJson(shortVideoInfo.albumVideoList, new TypeToken<ArrayList<VideoMaterial>>() {
            }.getType()));
        }

        object = gson.fromJson(shortVideoInfo.videoMaterialList, new TypeToken<ArrayList<VideoMaterial>>() {
        }.getType());

        if (object != null) {
            VideoEffectShareData.getInstance().syncVideoMaterialList((ArrayList<VideoMaterial>) gson.fromJson(shortVideoInfo.videoMaterialList, new TypeToken<ArrayList<VideoMaterial>>() {
            }.getType()));
        }

        object = gson.fromJson(shortVideoInfo.specialEffectList, new TypeToken<ArrayList<EffectModel>>() {
        }.getType());

        Object newobj = gson.fromJson(shortVideoInfo.finalEffectList, new TypeToken<ArrayList<EffectModel>>() {
        }.getType());

        // The special-effect and final-effect lists are restored together, and only when both
        // parse. If either one is missing, neither is pushed.
        if (object != null && newobj != null) {
            VideoEffectShareData.getInstance().syncSpecialEffectList((ArrayList<EffectModel>) gson.fromJson(shortVideoInfo.specialEffectList, new TypeToken<ArrayList<EffectModel>>() {
            }.getType()), (ArrayList<EffectModel>) gson.fromJson(shortVideoInfo.finalEffectList, new TypeToken<ArrayList<EffectModel>>() {
            }.getType()));
        }

        object = gson.fromJson(shortVideoInfo.timeSpecialEffect, new TypeToken<TimeEffectInfo>() {
        }.getType());

        if (object != null) {
            VideoEffectShareData.getInstance().syncTimeSpecialEffect((TimeEffectInfo) gson.fromJson(shortVideoInfo.timeSpecialEffect, new TypeToken<TimeEffectInfo>() {
            }.getType()));
        }

        // saveEffectData stores the filter id by string concatenation, so id 3 is stored as "3"
        // and parseInt reads it back as 3. A value that is not an integer throws
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(shortVideoInfo.filterId)) {
            VideoEffectShareData.getInstance().setFilterId(Integer.parseInt(shortVideoInfo.filterId));
        }

        object = gson.fromJson(shortVideoInfo.materialInfo, new TypeToken<MaterialInfo>() {
        }.getType());

        if (object != null) {
            VideoEffectShareData.getInstance().syncMaterialInfo((MaterialInfo) gson.fromJson(shortVideoInfo.materialInfo, new TypeToken<MaterialInfo>() {
            }.getType()));
        }

        // The volume and music-start strings were produced by gson.toJson in saveEffectData. A
        // plain number such as 0.5 is written as "0.5" and comes back through parseFloat.
        if (!TextUtils.isEmpty(shortVideoInfo.musicVolume)) {
            VideoEffectShareData.getInstance().setMusicVolume(Float.parseFloat(shortVideoInfo.musicVolume));
        }

        if (!TextUtils.isEmpty(shortVideoInfo.videoVolume)) {
            VideoEffectShareData.getInstance().setVideoVolume(Float.parseFloat(shortVideoInfo.videoVolume));
        }

        if (!TextUtils.isEmpty(shortVideoInfo.musicStart)) {
            VideoEffectShareData.getInstance().setMusicStartPosition(Integer.parseInt(shortVideoInfo.musicStart));
        }
    }

    // Exports a second copy of the combined video into DCIM/Camera through the shared player
    // controller. It then calls startUpload with a toast text that says whether the copy
    // succeeded. Both early returns and the export's end callback call startUpload, so publishing
    // continues even when the local copy fails. doPublish must already have installed an
    // EditEngineController in the singleton.
    void saveVideoToLocal(String videoPath) {
        if (!FileUtils.isFileExist(videoPath)) {
            CoreLog.error(TAG, "invalid output file:" + videoPath);
            startUpload("保存于本地失败");

            // No export will run after this return, so the controller and shared data are released
            // here instead of in the export callback.
            VideoEffectShareData.getInstance().setSVPlayerController(null);
            VideoEffectShareData.getInstance().releaseData();
            return;
        }

        AssetManager am = getResources().getAssets();
        InputStream is = null;
        String stickerPath = "";
        try {
            is = am.open("logo_720p.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);

            File logoSticker = findStorageDir("shortvideo/stickercache/");

            if (!logoSticker.exists()) {
                logoSticker.mkdir();
            }

            // The millisecond timestamp gives each export its own logo file, named <stickercache
            // dir>/<millis>.png.
            stickerPath = logoSticker.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".png";
            saveBitmapToFile(bitmap, stickerPath);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            CoreLog.debug(TAG, "read logo error:" + e.toString());
            StreamUtils.closeQuietly(is);
            startUpload("保存于本地失败");

            VideoEffectShareData.getInstance().setSVPlayerController(null);
            VideoEffectShareData.getInstance().releaseData();
            return;
        }

        // The combined file's duration, width and height set both the logo geometry and the export
        // settings, so the copy keeps the source dimensions and length.
        EditEngine_Struct.MediaInfo mediainfo = NLEGlobal.GetMediaInfo(videoPath);

        int outVideoDuration = mediainfo.Video_Info.Duration;
        int outputVideoWidth = mediainfo.Video_Info.Width;
        int outputVideoHeight = mediainfo.Video_Info.Height;

        final int logoWidth = 148;
        final int logoHeight = 58;

        ArrayList<VideoMaterial> next = new ArrayList<>();
        VideoMaterial logoItem = new VideoMaterial();
        logoItem.startTime = 0;
        logoItem.endTime = outVideoDuration;

        logoItem.path = stickerPath;
        logoItem.width = logoWidth;
        logoItem.height = logoHeight;

        // These ratios place the logo 40 pixels in from the right and top edges. For a 720x1280
        // video: widthRatio 148/720 ≈ 0.206, heightRatio 58/1280 ≈ 0.045, xRatio (720-40-148)/720
        // = 532/720 ≈ 0.739, yRatio 40/1280 = 0.03125.
        logoItem.widthRatio = (logoWidth * 1.0f / outputVideoWidth);
        logoItem.heightRatio = (logoHeight * 1.0f / outputVideoHeight);
        logoItem.xRatio = ((outputVideoWidth - 40 - logoWidth) * 1.0f / outputVideoWidth);
        logoItem.yRatio = ((1.0f * 40f) / outputVideoHeight);

        next.add(logoItem);

        // mkdir creates only the last level of the path, so the public DCIM directory itself has
        // to exist for Camera to be created.
        File externalPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera");
        if (!externalPath.exists()) {
            externalPath.mkdir();
        }

        String outPutPath = externalPath.toString() + "/";

        // The path also goes into the shared outputVideoPath, because the export callback reads
        // the path from there and not from this field.
        outputFilePath = outPutPath + "example_" + System.currentTimeMillis() + ".mp4";
        CoreLog.debug(TAG, "outFilePath:" + outputFilePath);
        VideoEffectShareData.getInstance().outputVideoPath = outputFilePath;

        // The controller is attached to this activity and reset before getMediaInfo and addVideo
        // configure and fill it for this export.
        VideoEffectShareData.getInstance().getSVPlayerController().attach(this);

        VideoEffectShareData.getInstance().getSVPlayerController().reset();

        // The output settings reuse the source width and height, keep the aspect ratio, and fix 30
        // frames per second and a bitrate of 4096*1024 = 4194304.
        EditEngine_Struct.MediaInfo mediaInfoOut = VideoEffectShareData.getInstance().getSVPlayerController().getMediaInfo();
        mediaInfoOut.Video_Info.Width = outputVideoWidth;
        mediaInfoOut.Video_Info.Height = outputVideoHeight;
        mediaInfoOut.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
        mediaInfoOut.Video_Info.FrameRate = 30.0f;
        mediaInfoOut.Video_Info.Bitrate = 4096 * 1024;

        // 添加视频片段
        VideoEffectShareData.getInstance().getSVPlayerController().addVideo(videoPath, 0, outVideoDuration);

        if (withOverlay) {
            VideoEffectShareData.getInstance().getSVPlayerController().addOverlays(next, outputVideoWidth, outputVideoHeight);
        }

        VideoEffectShareData.getInstance().getSVPlayerController().export(outputFilePath, mediaInfoOut, new INLEProgressListener() {
            @Override
            public void OnStart() {
                CoreLog.debug(TAG, "saveLocal OnStart:");
            }

            @Override
            public void OnProgress(int progress) {
                CoreLog.debug(TAG, "saveLocal OnProgress:" + progress);
            }

            // The success flag chooses the toast text passed to startUpload. On success the new
            // file is also sent to the media scanner, which then clears the shared
            // outputVideoPath.
            @Override
            public void OnEnd(boolean success) {
                CoreLog.debug(TAG, "saveLocal OnEnd success:" + success);
                if (success) {
                    scanMediaFile(SVPublishActivity.this, VideoEffectShareData.getInstance().outputVideoPath);
                    startUpload("发布成功并保存到本地");
                } else {
                    startUpload("保存于本地失败");
                }

                // The controller and shared data are released on a new thread, so this callback
                // does not wait for the release.
                new Thread(new Runnable() {
                    public void run() {
                        VideoEffectShareData.getInstance().setSVPlayerController(null);
                        VideoEffectShareData.getInstance().releaseData();
                    }
                }).start();
            }
        });
    }

    // Copies the video path, cut range and album flag into coverModel for the cover page. The
    // cover image is shown only when a cover path exists. Nothing happens while shortVideoInfo is
    // null.
    void fillCoverModel() {
        if (shortVideoInfo != null) {
            coverModel.isAlbumVideo = shortVideoInfo.isAlbumVideo;
            coverModel.videoCutEnd = shortVideoInfo.cutEnd;
            coverModel.videoCutStart = shortVideoInfo.cutStart;
            coverModel.videoUrl = shortVideoInfo.videoPath;

            if (!TextUtils.isEmpty(shortVideoInfo.coverPath)) {
                coverModel.coverUrl = shortVideoInfo.coverPath;
                coverView.setImageURI("file://" + coverModel.coverUrl);
            }
        }
    }

    // Hands the publish over to background work. The shared info and model, each stamped with
    // fakeToast, are serialized into the prepare task's input, and prepare is chained to the
    // upload and publish tasks. Afterwards it deletes the recorded source clips, clears info and
    // model from the singleton and releases the edit engine on a new thread.
    void startUpload(String fakeToast) {
        CoreLog.debug(TAG, "upload");

        // These locals hide the fields of the same names and come from the singleton, where
        // doPublish stored them. A null info or model here fails at the assignments below.
        ShortVideoInfo shortVideoInfo = VideoEffectShareData.getInstance().getInfo();
        VideoDataModel videoDataModel = VideoEffectShareData.getInstance().getModel();

        shortVideoInfo.fakeToast = fakeToast;
        videoDataModel.fakeToast = fakeToast;

        // Only the prepare task is given input data: the info JSON under shortVideoEntity and the
        // model JSON under videoData. The upload and publish tasks get no input here.
        WorkRequest prepareTask =
                new WorkRequest.Builder<>(com.velreren.shortvideo.videocap.publish.worker.PrepareWorker.class)
                .addTag("SVPrepare").setInputData(
                        new Data.Builder()
                        .putString("shortVideoEntity", GsonHolder.get().toJson(shortVideoInfo))
                        .putString("videoData", GsonHolder.get().toJson(videoDataModel)).build())
                .build();

        WorkRequest uploadTask =
                new WorkRequest.Builder<>(com.velreren.shortvideo.videocap.publish.worker.UploadWorker.class)
                        .addTag("SVUpload").build();

        WorkRequest publishTask =
                new WorkRequest.Builder<>(com.velreren.shortvideo.videocap.publish.worker.PublishWorker.class)
                        .addTag("SVPublish").build();

        // The begin/then order fixes the chain as prepare, then upload, then publish, and enqueue
        // submits all three.
        UploadManager.getInstance()
                .begin(prepareTask)
                .then(uploadTask)
                .then(publishTask).enqueue();

        CoreLog.info(TAG, "start worker");

        // deleteOriginRecords reads the singleton's info, so it must run before
        // setShortVideoInfo(null) below. In the other order it would fail on the cleared info.
        deleteOriginRecords();

        VideoEffectShareData.getInstance().setShortVideoInfo(null);
        VideoEffectShareData.getInstance().setVideoDataModel(null);

        new Thread(new Runnable() {
            public void run() {
                EditEngineManager.release();
            }
        }).start();
    }

    // Reads two kinds of launch data. If a reg_key extra parses as a route, its statistics set the
    // pingback source, and an entityID in it starts an asynchronous draft load. Otherwise
    // shortVideoInfo and the draft flag come from the intent extras.
    void loadIntentData() {
        Intent intent = getIntent();
        String regKey = IntentUtils.getStringExtra(intent, "reg_key");

        if (!TextUtils.isEmpty(regKey)) {
            CoreLog.info(TAG, "has reg data");
            RouteResult routeResult = RouterManager.parse(regKey);

            if (routeResult != null) {
                String rpage = routeResult.statistics.get("rpage");
                String block = routeResult.statistics.get("block");
                String rseat = routeResult.statistics.get("rseat");

                PingbackSender.setSource(rpage, block, rseat);

                // The entityID route parameter is passed through StringUtils.decoding before use.
                String entityID = StringUtils.decoding(routeResult.params.get("entityID"));

                if (!TextUtils.isEmpty(entityID)) {
                    fromDraft = true;

                    // The draft query runs on a job thread and the view work returns to the main
                    // thread. On this path, the initViews call in onCreate finds shortVideoInfo
                    // still null and returns at once, so initViews is called again here once the
                    // draft is parsed. restoreEffectData needs the parsed info, so it must come
                    // after fromJson.
                    JobManagerUtils.postRunnable(new Runnable() {
                        public void run() {
                            final String json = ShortVideoStore.query(entityID);

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    shortVideoInfo = ShortVideoInfo.fromJson(json);
                                    draftVideoCombined = shortVideoInfo.isDraftVideoCombined;

                                    fillCoverModel();

                                    restoreEffectData();

                                    initViews();
                                }
                            });
                        }
                    }, TAG);

                    // Returning here skips the intent extras, so an entityID route takes priority
                    // over any shortVideoInfo extra.
                    return;
                }
            }
        }

        // Non-draft path. A missing extra leaves shortVideoInfo null, and initViews then does
        // nothing.
        shortVideoInfo = (ShortVideoInfo) intent.getSerializableExtra("shortVideoInfo");
        fromDraft = intent.getBooleanExtra("isFromDraft", false);

        fillCoverModel();
    }

    // Requests POIs near the current coordinates and shows them in the horizontal tag list. It
    // returns without doing anything when location permission is missing or fewer than two
    // coordinate entries come back. In those cases poiAdapter is never created.
    void loadNearbyPois() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.LOCATION_PERMISSIONS)) {
            CoreLog.debug(TAG, "no GPS Location permission");
            return;
        }

        // Entry 0 goes into log and entry 1 into lat. requestNearbyPois takes them in the order
        // lat, then log.
        String[] lngAndlat = LiveDetectionManager.getInstance().getLocation(activity);
        if (lngAndlat.length < 2) {
            return;
        }

        final String log = lngAndlat[0];
        final String lat = lngAndlat[1];

        poiAdapter = new LocationAdapter(activity, shortVideoInfo, locationText, locationIcon);

        PublishApi.requestNearbyPois(lat, log, new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A response is used only when it is non-null, its code string equals "A00000" and
                // it has a data object. Anything else is logged and dropped.
                if (jsonObject == null || !"A00000".equals(jsonObject.optString("code")) || jsonObject.optJSONObject("data") == null) {
                    CoreLog.debug(TAG, "onResponse null data");
                    return;
                }
                try {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The pois value is read as a string and parsed again into a JSONArray. A
                    // missing result object throws here and ends in the catch below, before the
                    // list or city is set.
                    String pois = data.optJSONObject("result").optString("pois");
                    poiList = new JSONArray(pois);
                    showPoiList(poiList);
                    // A POI already chosen in the draft is highlighted by name once the list has
                    // been filled.
                    if (!TextUtils.isEmpty(shortVideoInfo.curPoi) && !TextUtils.isEmpty(shortVideoInfo.poiName)) {
                        poiAdapter.selectPoi(shortVideoInfo.poiName);
                    }

                    // The city is kept so doPublish can fill cityName when the chosen POI carries
                    // none.
                    city = data.optJSONObject("result").optJSONObject("addressComponent").optString("city");

                    CoreLog.debug(TAG, "poi = " + pois + ", city = " + city);
                } catch (Exception e) {
                    CoreLog.debug(TAG, "onResponse Exception");
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                CoreLog.debug(TAG, "onErrorResponse");
            }
        });

    }

    // Fills each control from shortVideoInfo and wires the listeners. It returns at once while
    // shortVideoInfo is null, which on the draft path lasts until the stored entity loads. It also
    // resets the privacy choice to Public and starts the nearby-POI request.
    void initViews() {
        if (shortVideoInfo == null) {
            return;
        }

        // Spreads the leftover height: a third goes above the title bar and two fifths below the
        // buttons. With extraHeight 374 that is 374/3 = 124 on top and 374*2/5 = 149 at the
        // bottom.
        if (extraHeight > 0) {
            RelativeLayout.LayoutParams paramTitle = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();

            paramTitle.setMargins(0, extraHeight / 3, 0, 0);

            RelativeLayout.LayoutParams paramButton = (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams();
            paramButton.setMargins(0, 0, 0, extraHeight * 2 / 5);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A sourceFromType of "2" hides the location row. The same check runs again after
        // loadNearbyPois, where it also hides the POI list.
        locationLayout.setVisibility(TextUtils.equals("2", shortVideoInfo.sourceFromType) ? View.GONE : View.VISIBLE);

        // Cancel and re-edit appear only for a video that already has a shortVideoId and whose
        // draft was not stored as combined.
        cancelText.setVisibility((!TextUtils.isEmpty(shortVideoInfo.shortVideoId) && !draftVideoCombined) ? View.VISIBLE : View.GONE);
        reEditText.setVisibility((!TextUtils.isEmpty(shortVideoInfo.shortVideoId) && !draftVideoCombined) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(shortVideoInfo.shortVideoId) && !draftVideoCombined) {
            cancelText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Deletes the stored entity and the recorded source clips. From a draft it
                    // also relaunches the camera, passing the device token only when camera
                    // permission is missing. A non-empty gameId launches the camera with the token
                    // as well.
                    ShortVideoStore.delete(shortVideoInfo.shortVideoId);

                    CoreLog.debug(TAG, "fromDraft:" + fromDraft);

                    if (fromDraft) {
                        deleteOriginRecords();
                        if (PermissionUtils.hasPermissions(SVPublishActivity.this, PermissionUtils.CAMERA_PERMISSIONS)) {
                            CameraLauncher.launch(SVPublishActivity.this, "");
                        } else {
                            CameraLauncher.launch(SVPublishActivity.this, DeviceInfoUtils.getToken());
                        }
                    } else {
                        deleteOriginRecords();
                    }

                    if (!TextUtils.isEmpty(VideoEffectShareData.getInstance().gameId)) {
                        CameraLauncher.launch(SVPublishActivity.this, DeviceInfoUtils.getToken());
                    }

                    finish();
                }
            });

            // From a draft, it first goes back to the editor with this info. In every case it then
            // launches the camera with an empty token and finishes.
            reEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fromDraft) {
                        CameraLauncher.backToEdit(activity, shortVideoInfo);
                    }

                    CameraLauncher.launch(SVPublishActivity.this, "");

                    finish();
                }
            });
        }

        if (!TextUtils.isEmpty(shortVideoInfo.coverPath)) {
            coverView.setImageURI("file://" + shortVideoInfo.coverPath);
        }

        // Opens the cover page with coverModel. The result comes back to onActivityResult under
        // REQUEST_CODE_COVER.
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraLauncher.openCoverPage(activity, coverModel);
            }
        });

        if (!TextUtils.isEmpty(shortVideoInfo.videoTitle)) {
            titleEdit.setText(shortVideoInfo.videoTitle);
        }

        final SVPublishActivity host = this;
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the title loses focus, the soft keyboard is hidden. Gaining focus does
                // nothing here.
                if (!b) {
                    InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // hashtag is expected to be a JSON object with a topicName. If it is null, empty,
        // malformed or lacks topicName, an exception is thrown and the catch clears the topic row.
        try {
            JSONObject topic = new JSONObject(shortVideoInfo.hashtag);
            topicText.setText(topic.getString("topicName"));
            topicText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            topicIcon.setImageResource(R.drawable.sv_topic_icon_unselected);
        } catch (Exception e) {
            topicText.setText("");
            topicText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            topicIcon.setImageResource(R.drawable.sv_topic_icon_unselected);
        }

        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTopicPage();
            }
        });

        loadNearbyPois();
        locationLayout.setVisibility(TextUtils.equals("2", shortVideoInfo.sourceFromType) ? View.GONE : View.VISIBLE);
        tagList.setVisibility(!TextUtils.equals("2", shortVideoInfo.sourceFromType) ? View.VISIBLE : View.GONE);

        // The location label comes from the name field of the stored curPoi JSON. An empty name
        // keeps the normal weight instead of bold.
        if (!TextUtils.isEmpty(shortVideoInfo.curPoi)) {
            try {
                JSONObject curObj = new JSONObject(shortVideoInfo.curPoi);
                shortVideoInfo.poiName = curObj.optString("name");
                locationText.setText(shortVideoInfo.poiName);
                locationText.setTypeface(Typeface.defaultFromStyle(!TextUtils.isEmpty(shortVideoInfo.poiName) ? Typeface.BOLD : Typeface.NORMAL));
                locationIcon.setImageResource(R.drawable.sv_location_icon_unselected);
            } catch (Exception e) {
                CoreLog.debug(TAG, "init location exception");
            }
        }

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both permission groups are required before fetchLocation runs. If either is
                // missing, the dialog pointing to location settings is shown instead.
                if (PermissionUtils.hasPermissions(SVPublishActivity.this, PermissionUtils.FINE_LOCATION_PERMISSIONS)
                        && PermissionUtils.hasPermissions(SVPublishActivity.this, PermissionUtils.LOCATION_PERMISSIONS)) {
                    fetchLocation();
                } else {
                    showLocationPermissionDialog();
                }
            }
        });

        // Each privacy tap first runs its listener class, then restyles the pair so the tapped
        // option is highlighted and the other is gray.
        privacyPublicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PublicPrivacyClickListener(SVPublishActivity.this).onClick(view);
                privacyPublicText.setBackgroundResource(R.drawable.border_rectangle_ring_accent_bg);
                privacyPublicText.setTextColor(getResources().getColor(R.color.header_pink));
                privacyPrivateText.setBackgroundResource(R.drawable.border_rectangle_ring_gray1_bg);
                privacyPrivateText.setTextColor(getResources().getColor(R.color.header_gray));
            }
        });

        privacyPrivateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PrivatePrivacyClickListener(SVPublishActivity.this).onClick(view);
                privacyPrivateText.setBackgroundResource(R.drawable.border_rectangle_ring_accent_bg);
                privacyPrivateText.setTextColor(getResources().getColor(R.color.header_pink));
                privacyPublicText.setBackgroundResource(R.drawable.border_rectangle_ring_gray1_bg);
                privacyPublicText.setTextColor(getResources().getColor(R.color.header_gray));
            }
        });

        // Runs every time initViews does, so the privacy choice starts as Public whatever a loaded
        // draft held.
        if (shortVideoInfo != null) {
            shortVideoInfo.privatePolicy = String.valueOf(PrivacyLevel.Public.value);
        }

        saveDraftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDraft();
            }
        });

        publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkContentAndPublish();
            }
        });

        // The toggle's starting style follows the saveToLocal value read from preferences.
        if (saveToLocal) {
            saveLocalText.setTextColor(getResources().getColor(R.color.button_red));
            saveLocalIcon.setImageResource(R.drawable.ic_publish_selected);
        } else {
            saveLocalText.setTextColor(getResources().getColor(R.color.colorText6));
            saveLocalIcon.setImageResource(R.drawable.ic_publish_unselected);
        }

        saveLocalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new value is written to preferences at once, so the next publish screen
                // opens with the same choice.
                saveToLocal = !saveToLocal;

                SharedPreferencesFactory.set(SVPublishActivity.this, SAVE_TO_LOCAL_KEY, saveToLocal);
                if (saveToLocal) {
                    saveLocalText.setTextColor(getResources().getColor(R.color.button_red));
                    saveLocalIcon.setImageResource(R.drawable.ic_publish_selected);
                } else {
                    saveLocalText.setTextColor(getResources().getColor(R.color.colorText6));
                    saveLocalIcon.setImageResource(R.drawable.ic_publish_unselected);
                }
            }
        });
    }

    // Offers to open the system location settings. Both buttons dismiss the dialog through the
    // locationDialog field.
    void showLocationPermissionDialog() {
        CoreLog.debug(TAG, "showLocationDialog");

        String str = getResources().getString(R.string.sv_confirm_cancel);
        final SVPublishActivity host = this;
        locationDialog = new ConfirmDialog(activity)
                .setMessage("位置权限被禁用，请到设置中授予Example允许访问位置权限").setCancelText(str)
                .setConfirmText("去设置")
                .setCallback(new ConfirmDialog.ConfirmDialogCallback() {
                    @Override
                    public void onCancel() {
                        locationDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        host.startActivity(localIntent);
                        locationDialog.dismiss();
                    }
                });

        // The window is made non-focusable before show and focusable again right after.
        // adjustDialog runs while the flag is set.
        locationDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        SVDisplayUtils.adjustDialog(locationDialog, true);
        locationDialog.show();
        locationDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    // Opens the topic picker with the current hashtag and the user id from PublishStatusTracker.
    // onActivityResult handles request code 1003 as the topic result.
    void openTopicPage() {
        com.velreren.shortvideo.videocap.publish.topic.TopicPageLauncher.open(this,
                shortVideoInfo.hashtag, "",
                PublishStatusTracker.getUid());
    }

    // Opens the location page with the current coordinates and current POI. Without permission it
    // requests it with code 100 and records the request time. If permission is present but fewer
    // than two coordinates come back, it shows a toast instead.
    void fetchLocation() {
        // Cleared first, so an old timestamp is never matched unless a new request is made below.
        locationRequestTime = -1;

        if (!PermissionUtils.hasPermissions(this, PermissionUtils.LOCATION_PERMISSIONS)) {
            PermissionUtils.requestPermissions(this, 100, PermissionUtils.LOCATION_PERMISSIONS);
            locationRequestTime = System.currentTimeMillis();
            return;
        }

        String[] lngAndLat = LiveDetectionManager.getInstance().getLocation(activity);
        if (lngAndLat.length < 2) {
            SVToastUtils.showToast(SVPublishActivity.this, "获取地理位置失败");
            return;
        }

        CameraLauncher.openLocationPage(this, lngAndLat[0], lngAndLat[1], shortVideoInfo.curPoi);
    }

    // Reverses restoreEffectData. Each piece of shared edit state is serialized into a string
    // field of shortVideoInfo, so the entity can be stored or converted as a single JSON object.
    // It must run while the singleton still holds the data.
    void saveEffectData() {
        Gson gson = new Gson();

        shortVideoInfo.stickerList = gson.toJson(VideoEffectShareData.getInstance().getStickerData());
        shortVideoInfo.originVideoList = gson.toJson(VideoEffectShareData.getInstance().getOriginVideoList());
        shortVideoInfo.musicEffectList = gson.toJson(VideoEffectShareData.getInstance().getMusicEffectList());
        shortVideoInfo.overlayTrackList = gson.toJson(VideoEffectShareData.getInstance().getOverLayTrackList());
        shortVideoInfo.albumVideoList = gson.toJson(VideoEffectShareData.getInstance().getAlbumVideoList());
        shortVideoInfo.videoMaterialList = gson.toJson(VideoEffectShareData.getInstance().getVideoMaterialList());
        shortVideoInfo.specialEffectList = gson.toJson(VideoEffectShareData.getInstance().getmSpecicalEffectList());
        shortVideoInfo.timeSpecialEffect = gson.toJson(VideoEffectShareData.getInstance().getmTimeEffectInfo());
        shortVideoInfo.finalEffectList = gson.toJson(VideoEffectShareData.getInstance().getmFinalEffectList());
        // filterIndex and filterId both take the filter id as text. For example, id 3 sets both to
        // "3".
        shortVideoInfo.filterIndex = "" + VideoEffectShareData.getInstance().getFilterId();
        shortVideoInfo.filterId = "" + VideoEffectShareData.getInstance().getFilterId();
        shortVideoInfo.materialInfo = gson.toJson(VideoEffectShareData.getInstance().getMaterialInfo());
        // The volumes and music start are written with Gson, which gives plain number text that
        // restoreEffectData parses back.
        shortVideoInfo.musicVolume = gson.toJson(VideoEffectShareData.getInstance().getMusicVolume());
        shortVideoInfo.videoVolume = gson.toJson(VideoEffectShareData.getInstance().getVideoVolume());
        shortVideoInfo.musicStart = gson.toJson(VideoEffectShareData.getInstance().getMusicStartPosition());
    }

    // Saves the current video as a draft. It takes the title from the input, combines the clips on
    // a job thread while a loading view shows, then stores the entity and posts a draft-change
    // event. PublishStatusTracker gets Start, Progress, and Succeed or Failed, all keyed by
    // fakeId.
    void saveDraft() {
        shortVideoInfo.videoTitle = titleEdit.getText().toString();

        final CombineTask task = new CombineTask(this, shortVideoInfo);

        showLoading("视频存储中...");
        ClipEventBus.getInstance().reset();

        PublishStatusTracker.getInstance().notifyStatus(shortVideoInfo.fakeId,
                PublishStatusTracker.Action.SaveDraft,
                PublishStatusTracker.State.Start, null, shortVideoInfo);

        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The cut range is passed as the array {cutStart, cutEnd}. The last argument is
                // false here and true in doPublish.
                task.combine(SVPublishActivity.this, new long[]{shortVideoInfo.cutStart, shortVideoInfo.cutEnd},
                        shortVideoInfo.volume, shortVideoInfo.isAlbumVideo, new INLEProgressListener() {
                            @Override
                            public void OnStart() {
                                CoreLog.debug(TAG, "saveDraft OnStart");
                            }

                            @Override
                            public void OnProgress(int progress) {
                                CoreLog.debug(TAG, "saveDraft OnProgress:" + progress);
                                PublishStatusTracker.getInstance().notifyStatus(shortVideoInfo.fakeId,
                                        PublishStatusTracker.Action.SaveDraft,
                                        PublishStatusTracker.State.Progress, progress, shortVideoInfo);
                            }

                            @Override
                            public void OnEnd(boolean success) {
                                CoreLog.debug(TAG, "saveDraft OnEnd success:" + success);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();

                                        // An empty output path means the combine produced no file,
                                        // so a toast and a Failed status follow and nothing is
                                        // stored.
                                        if (TextUtils.isEmpty(task.getOutputPath())) {
                                            onSaveDraftFailed();
                                        } else {
                                            shortVideoInfo.videoPath = task.getOutputPath();

                                            EditEngine_Struct.MediaInfo updatedMediaInfo = NLEGlobal.GetMediaInfo(shortVideoInfo.videoPath);
                                            int outVideoDuration = updatedMediaInfo.Video_Info.Duration;

                                            // A combined video longer than 61000 is not stored;
                                            // a toast and a failed status are given instead.
                                            // Loading has already been hidden, and the screen
                                            // still finishes below.
                                            if (outVideoDuration > 61000) {
                                                CoreLog.debug("doSVPublish", "try to save. combine video duration = " + outVideoDuration);
                                                onSaveDraftFailed();
                                                return;
                                            }
                                            shortVideoInfo.duration = outVideoDuration;

                                            // An id is generated only on a first save, so a draft
                                            // that is saved again keeps its id.
                                            if (TextUtils.isEmpty(shortVideoInfo.shortVideoId)) {
                                                shortVideoInfo.shortVideoId = ShortVideoStore.generateId();
                                            }

                                            // "0000" is used only when the entity has no status
                                            // yet.
                                            if (TextUtils.isEmpty(shortVideoInfo.status)) {
                                                shortVideoInfo.status = "0000";
                                            }

                                            // saveEffectData reads the singleton, so it has to run
                                            // before releaseData below clears it.
                                            saveEffectData();
                                            shortVideoInfo.saveToLocal = saveToLocal;

                                            ShortVideoStore.save(shortVideoInfo.shortVideoId, shortVideoInfo.status, ShortVideoInfo.toJson(shortVideoInfo));
                                            VideoEffectShareData.getInstance().releaseData();
                                            Bundle args = new Bundle();
                                            args.putString("name", "QYSVPubEntityRNChange");
                                            args.putString("status", "draft");

                                            // The bundle carries the name and a "draft" status,
                                            // and it is posted on the default EventBus with event
                                            // code 200096.
                                            com.iqiyi.mp.event.bus.MpEvent msg = new com.iqiyi.mp.event.bus.MpEvent(200096);
                                            msg.setBundle(args);

                                            org.greenrobot.eventbus.EventBus.getDefault().post(msg);

                                            PublishStatusTracker.getInstance().notifyStatus(shortVideoInfo.fakeId,
                                                    PublishStatusTracker.Action.SaveDraft,
                                                    PublishStatusTracker.State.Succeed, shortVideoInfo.shortVideoId, shortVideoInfo);
                                        }

                                    }
                                });

                                // These lines run in the combine callback itself, not in the
                                // runnable posted above. The task release, finish, source clearing
                                // and engine release therefore happen whether the save succeeded
                                // or failed.
                                task.release();
                                CameraLauncher.source = "";
                                finish();

                                VideoEffectShareData.getInstance().gameId = "";
                                PingbackSender.clearSource();

                                new Thread(new Runnable() {
                                    public void run() {
                                        EditEngineManager.release();
                                    }
                                }).start();
                            }
                        }, false);
            }
        }, "saveDraft");
    }

    // Shows the storage-failure toast and reports Failed, keyed by fakeId, to the tracker.
    void onSaveDraftFailed() {
        SVToastUtils.showToast(this, "视频存储失败");
        PublishStatusTracker.getInstance().notifyStatus(shortVideoInfo.fakeId, PublishStatusTracker.Action.SaveDraft,
                PublishStatusTracker.State.Failed, null, shortVideoInfo);
    }

    // Checks before publishing. It requires a login and a non-empty title, then asks the server to
    // check the title. Only a PASS result reaches doPublish. Other listed results show a toast or
    // the risk dialog and report an error code, and an unlisted result returns without either.
    void checkContentAndPublish() {
        if (!DeviceInfoUtils.isLoggedIn()) {
            // Without a login it launches the camera with an empty token and reports E80001
            // without checking the title.
            CameraLauncher.launch(this, "");

            PublishParams.reportError("E80001");
            return;
        }

        final String title = titleEdit.getText().toString();

        if (TextUtils.isEmpty(title)) {
            ToastUtils.defaultToast(SVPublishActivity.this, "给你的视频起个名字吧");
            return;
        }

        final SVPublishActivity host = this;
        PublishApi.checkContent(PublishStatusTracker.getUid(), title, "", DeviceInfoUtils.getDeviceId(), new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // dataObj is only logged. The code below reads data again itself, and a missing
                // data object throws there, which the catch reports as E70002.
                JSONObject dataObj = jsonObject.optJSONObject("data");

                CoreLog.verbose(TAG, dataObj);

                try {
                    String status = jsonObject.optJSONObject("data").optString("checkResult");

                    // checkResult maps to a state number, and the second switch maps that state to
                    // an action and an error code. Example: TRIGGER_ANTI_SPAN gives state 3, which
                    // shares E70005 and the sensitive-word toast with state 2.
                    int state = 1;
                    switch (status) {
                        case "NEED_RECOGNITION":
                            state = 1;
                            break;
                        case "TRIGGER_ILLEGAL_WORD": // 敏感词
                            state = 2;
                            break;
                        case "TRIGGER_ANTI_SPAN": // 反灌水
                            state = 3;
                            break;
                        case "LOW_CREDIT_SCORE": // 信用分低
                            state = 4;
                            break;
                        case "GLOBAL_FORBIDDANCE":
                        case "GLOBAL_FORBIDDEN":
                            state = 5;
                            break;
                        case "PASS":
                            state = 0;
                            break;
                        default:
                            state = -1;
                            break;
                    }

                    String fakeId = "";
                    switch (state) {
                        // PASS stores the title and returns before reportError, so nothing is
                        // reported for a passed check.
                        case 0 :

                            jsonObject.optJSONObject("data").optString("uploadStatus");

                            // 开始合并视频、上传、发布
                            shortVideoInfo.videoTitle = title;
                            doPublish();

                            return;
                        // NEED_RECOGNITION reports E70004 and opens the dialog that offers live
                        // detection.
                        case 1:
                            fakeId = "E70004";
                            showRiskDialog();
                            break;
                        case 2:
                        case 3:
                            fakeId = "E70005";
                            SVToastUtils.showToast(host, "触发敏感词");
                            break;
                        case 4:
                            fakeId = "E70006";
                            SVToastUtils.showToast(host, "信用分过低，无法发布视频");
                            break;
                        case 5:
                        case 6:
                            fakeId = "E70007";
                            SVToastUtils.showToast(host, "禁止上传");
                            break;
                        // State -1, from an unlisted checkResult, returns without a toast or a
                        // report.
                        default:
                            return;
                    }

                    PublishParams.reportError(fakeId);

                } catch (Exception e) {
                    CoreLog.debug(TAG, e.toString());
                    PublishParams.reportError("E70002");
                }
            }


            @Override
            public void onErrorResponse(HttpException e) {
                CoreLog.debug(TAG, e.toString());
                // A network or HTTP failure reports E70001 and leaves the screen as it was.
                PublishParams.reportError("E70001");
            }
        });

    }

    // Shown after a NEED_RECOGNITION result. The positive button starts live detection with the
    // device token, and both buttons dismiss through the riskDialog field.
    void showRiskDialog() {
        final SVPublishActivity host = this;
        riskDialog = (new org.velreren.basecore.widget.CustomAlertDialog.Builder(this))
                .setTitle("活体测试")
                .setMessage("风控检查失败，是否进行用户验证？")
                .setPositiveButton("验证", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LiveDetectionManager.getInstance().startDetection(host, "", DeviceInfoUtils.getToken());
                        riskDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        riskDialog.dismiss();
                    }
                })
                .setCancelable(true).create();
        riskDialog.show();
    }

    // Deletes the recorded source clip files listed in the singleton. This happens only when there
    // is at least one path and the shared info marks the video as neither from local files nor an
    // album video. Empty paths are skipped, and an exception stops the loop and is logged. The
    // shared info must still be set when this is called.
    void deleteOriginRecords() {
        if (VideoEffectShareData.getInstance().getOriginVideoList().size() > 0
                && VideoEffectShareData.getInstance().getInfo().isFromLocal == false
                && VideoEffectShareData.getInstance().getInfo().isAlbumVideo == false) {
            try {
                for (String path : VideoEffectShareData.getInstance().getOriginVideoList()) {
                    if (!TextUtils.isEmpty(path)) {
                        FileUtils.deleteFile(path);
                    }
                }
            } catch (Exception e) {
                CoreLog.error(TAG, "remove record file error:" + e.toString());
            }
        }
    }

    // Runs after the title check passes. It fills the id, serialized effects, publish parameters,
    // topic and location on shortVideoInfo, stores info and model in the singleton, then combines
    // the clips on a job thread. The combine callback reports progress, and at the end either
    // starts the upload, hands over to saveVideoToLocal, or reports failure.
    void doPublish() {
        CoreLog.debug(TAG, "do sv publish");

        if (TextUtils.isEmpty(shortVideoInfo.shortVideoId)) {
            shortVideoInfo.shortVideoId = ShortVideoStore.generateId();
        }

        saveEffectData();

        // VideoDataConverter builds the model from the info. The model's fakeId is copied back to
        // shortVideoInfo further down.
        videoDataModel = VideoDataConverter.convert(shortVideoInfo, false);

        // Both are stored in the singleton because the combine callbacks, startUpload and
        // deleteOriginRecords read them from there.
        VideoEffectShareData.getInstance().setVideoDataModel(videoDataModel);
        VideoEffectShareData.getInstance().setShortVideoInfo(shortVideoInfo);

        PublishParams.setPingbackParams(GsonHolder.get().fromJson(shortVideoInfo.pingback, PublishPingBackParams.class));

        PublishParams.put("uid", DeviceInfoUtils.getUserId());
        PublishParams.put("isIqiyihao", String.valueOf(shortVideoInfo.isPGC));
        PublishParams.put("fromLocal", String.valueOf(shortVideoInfo.isFromLocal));
        // fromRecord is always the opposite of fromLocal.
        PublishParams.put("fromRecord", String.valueOf(!shortVideoInfo.isFromLocal));
        PublishParams.put("isPhotoVideo", String.valueOf(shortVideoInfo.isAlbumVideo));
        PublishParams.put("agent_version", ApkUtil.getVersionName(getApplicationContext()));
        PublishParams.put("source", PublishParams.getSource(CameraLauncher.source));

        PublishParams.put("videoDuration", String.valueOf(shortVideoInfo.duration));
        PublishParams.put("videoResolution", shortVideoInfo.resolution);
        PublishParams.put("videoFrameRate", "30");

        if (!TextUtils.isEmpty(shortVideoInfo.musicId)) {
            PublishParams.put("musicId", shortVideoInfo.musicId);
        }
        PublishParams.put("stickerId", String.valueOf(VideoEffectShareData.getInstance().getStickerId()));
        PublishParams.put("filterId", String.valueOf(VideoEffectShareData.getInstance().getFilterId()));

        // The hashtag JSON supplies topicId and url. On a parse failure only hashtagId is cleared,
        // and tagURL keeps its earlier value.
        try {
            JSONObject jsonObject = new JSONObject(shortVideoInfo.hashtag);
            shortVideoInfo.hashtagId = jsonObject.optString("topicId");
            shortVideoInfo.tagURL = jsonObject.optString("url");
        } catch (Exception e) {
            shortVideoInfo.hashtagId = "";
        }

        // The curPoi JSON supplies lat, lng, name and city, and a blank city falls back to the one
        // from the nearby response. Any failure, including an absent curPoi or a missing location
        // object, sets the coordinates to 0 and empties both names.
        try {
            JSONObject locObj = new JSONObject(shortVideoInfo.curPoi);
            shortVideoInfo.lat = locObj.optJSONObject("location").optDouble("lat");
            shortVideoInfo.lng = locObj.optJSONObject("location").optDouble("lng");
            shortVideoInfo.poiName = locObj.optString("name");
            shortVideoInfo.cityName = locObj.optString("city");

            if (TextUtils.isEmpty(shortVideoInfo.cityName) && !TextUtils.isEmpty(city)) {
                shortVideoInfo.cityName = city;
            }
        } catch (Exception e) {
            shortVideoInfo.lat = 0;
            shortVideoInfo.lng = 0;
            shortVideoInfo.poiName = "";
            shortVideoInfo.cityName = "";
        }

        // topicId is added only for a non-empty hashtag. A malformed hashtag therefore adds an
        // empty topicId.
        if (!TextUtils.isEmpty(shortVideoInfo.hashtag)) {
            PublishParams.put("topicId", shortVideoInfo.hashtagId);
        }

        shortVideoInfo.fakeId = videoDataModel.fakeId;

        final CombineTask task = new CombineTask(this, shortVideoInfo);

        // A new controller is installed only when saving locally. saveVideoToLocal depends on it
        // being present.
        if (saveToLocal) {
            VideoEffectShareData.getInstance().setSVPlayerController(new EditEngineController());
        }

        // Publish status is keyed by shortVideoId here, while saveDraft uses fakeId.
        PublishStatusTracker.getInstance().notifyStatus(shortVideoInfo.shortVideoId,
                PublishStatusTracker.Action.Publish,
                PublishStatusTracker.State.Start, null, shortVideoInfo);

        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();

                // With a gameId set, the screen finishes before combining starts, and the combine
                // still runs in this job.
                if (!TextUtils.isEmpty(VideoEffectShareData.getInstance().gameId)) {
                    finish();
                }

                task.combine(activity, new long[]{shortVideoInfo.cutStart, shortVideoInfo.cutEnd},
                        shortVideoInfo.volume, shortVideoInfo.isAlbumVideo, new INLEProgressListener() {

                            @Override
                            public void OnStart() {

                            }

                            @Override
                            public void OnProgress(int progress) {
                                VideoDataModel videoDataModel = VideoEffectShareData.getInstance().getModel();
                                // Only odd progress values are forwarded, each halved into the
                                // upload progress. Example: progress 37 gives 37/2 + 1 = 19, and
                                // 99 gives 50. Even values return early.
                                if (progress % 2 == 0) {
                                    return;
                                }

                                videoDataModel.uploadProgress = progress / 2 + 1;
                                videoDataModel.status = "1000";

                                // The same progress is posted three ways: as a map, as a message
                                // event with the model JSON, and as a PublishMessageFactory
                                // message of type 0. It is then reported to the tracker.
                                EventBusDispatcher.getInstance().postVideoData(videoDataModel.converToMap());

                                EventBusDispatcher.getInstance().postMessage(new VerticalVideoMessageEvent()
                                        .setAction("hot_event_video_fake")
                                        .setJsonData(GsonHolder.get().toJson(videoDataModel)));

                                EventBusDispatcher.getInstance().postMessage(PublishMessageFactory.create(0, videoDataModel.uploadProgress, VideoEffectShareData.getInstance().getInfo().shortVideoId));

                                PublishStatusTracker.getInstance().notifyStatus(shortVideoInfo.shortVideoId,
                                        PublishStatusTracker.Action.Publish,
                                        PublishStatusTracker.State.Progress, videoDataModel.uploadProgress, shortVideoInfo);

                            }

                            @Override
                            public void OnEnd(boolean success) {
                                // composeTime covers the time from when this job started to the
                                // end of the combine.
                                long elapseTime = System.currentTimeMillis() - start;

                                PublishParams.put("composeTime", String.valueOf(elapseTime));

                                // Info and model are read from the singleton, where doPublish
                                // stored them earlier.
                                ShortVideoInfo info = VideoEffectShareData.getInstance().getInfo();
                                VideoDataModel model = VideoEffectShareData.getInstance().getModel();

                                final String outputVideoPath = task.getOutputPath();

                                CoreLog.debug("doSVPublish", "OnOutputFinish, path:" + outputVideoPath);

                                // When the combined file is missing, the error is reported and the
                                // origin clips are deleted. Execution then continues to the block
                                // below, which releases the shared data without starting the
                                // upload.
                                if (!FileUtils.isFileExist(outputVideoPath)) {
                                    CoreLog.debug("doSVPublish", "output video not existed");
                                    model.status = "1001";

                                    SVPublishHelper.handleUpLoadError(model, info, "上传失败", "E20001", true);

                                    deleteOriginRecords();

                                    PublishStatusTracker.getInstance().notifyStatus(info.shortVideoId,
                                            PublishStatusTracker.Action.Publish,
                                            PublishStatusTracker.State.Failed, "上传失败", info);

                                } else {
                                    EditEngine_Struct.MediaInfo updatedMediaInfo = NLEGlobal.GetMediaInfo(outputVideoPath);
                                    int outVideoDuration = updatedMediaInfo.Video_Info.Duration;

                                    // A combined video above 61000 fails the publish, releases the
                                    // task and shared state, and finishes. It returns before the
                                    // shared cleanup below.
                                    if (outVideoDuration > 61000) {
                                        CoreLog.debug("doSVPublish", "combine video duration = " + outVideoDuration);
                                        SVPublishHelper.handleUpLoadError(model, info, "上传失败", "E20001", true);
                                        task.release();
                                        VideoEffectShareData.getInstance().setSVPlayerController(null);
                                        VideoEffectShareData.getInstance().releaseData();
                                        finish();
                                        return;
                                    }

                                    // The duration measured after combining replaces the
                                    // videoDuration value that doPublish set earlier.
                                    info.duration = outVideoDuration;
                                    PublishParams.put("videoDuration", String.valueOf(info.duration));

                                    info.videoPath = outputVideoPath;
                                    // A draft later loaded from this info takes draftVideoCombined
                                    // from this flag, which hides cancel and re-edit.
                                    info.isDraftVideoCombined = true;
                                    // Without local saving the upload starts here. With it,
                                    // saveVideoToLocal starts the upload when its export ends.
                                    if (!saveToLocal) {
                                        startUpload("不保存到本地");
                                    }
                                }

                                CameraLauncher.source = "";
                                // The local export runs only when the toggle is on and the file
                                // exists. Otherwise the controller and shared data are released
                                // here, which is the only such cleanup when the file was missing.
                                if (saveToLocal && FileUtils.isFileExist(outputVideoPath)) {
                                    saveVideoToLocal(outputVideoPath);
                                } else {
                                    VideoEffectShareData.getInstance().setSVPlayerController(null);
                                    VideoEffectShareData.getInstance().releaseData();
                                }

                                // Every path that reaches here releases the task and finishes the
                                // screen.
                                task.release();
                                finish();

                                PingbackSender.clearSource();
                            }

                        }, true);
            }

        }, "SVPublishActivity");
    }

    // Handles cover, topic (request code 1003) and location results. -1 and 0 are the platform's
    // RESULT_OK and RESULT_CANCELED values. An OK result updates the screen and shortVideoInfo, a
    // cancel returns quietly, and any other code, or an OK whose data fails to parse, falls
    // through to a failure toast. Unknown request codes return without a toast.
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        String toast = "";

        if (requestCode == CameraLauncher.REQUEST_CODE_COVER) {
            if (resultCode == -1) {

                coverModel.coverUrl = data.getStringExtra("coverPath");
                // The cover position arrives as a string, so "0.25" becomes 0.25.
                coverModel.coverPosition = Float.parseFloat(data.getStringExtra("coverPosition"));

                coverView.setImageURI("file://" + coverModel.coverUrl);
                // The new cover path is also written to shortVideoInfo, so a later save or publish
                // uses it.
                shortVideoInfo.coverPath = coverModel.coverUrl;

                CoreLog.debug(TAG, "onSelectCover: " + coverModel.coverUrl + ", position  = " + coverModel.coverPosition);

                return;
            }

            if (resultCode == 0) {
                return;
            }

            toast = "选择封面失败";
        } else if (requestCode == 1003) {
            if (resultCode == -1) {
                String topic = data.getStringExtra("topic");
                // An empty topic extra clears the selection and the stored hashtag. A topic JSON
                // with an empty topicName has the same effect below.
                if (TextUtils.isEmpty(topic)) {
                    topicText.setText("");
                    topicText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    topicIcon.setImageResource(R.drawable.sv_topic_icon_unselected);
                    if (shortVideoInfo != null) {
                        shortVideoInfo.hashtag = null;
                    }
                    return;
                }
                try {
                    TopicSelectEntity topicSelectEntity = GsonHolder.get().fromJson(topic, TopicSelectEntity.class);

                    if (topicSelectEntity != null && !TextUtils.isEmpty(topicSelectEntity.topicName)) {
                        topicText.setText(topicSelectEntity.topicName);
                        topicText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        topicIcon.setImageResource(R.drawable.sv_topic_icon_unselected);
                        if (shortVideoInfo != null) {
                            shortVideoInfo.hashtag = topic;
                        }
                    } else {
                        // cancel selection
                        topicText.setText("");
                        topicText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        topicIcon.setImageResource(R.drawable.sv_topic_icon_unselected);
                        if (shortVideoInfo != null) {
                            shortVideoInfo.hashtag = null;
                        }
                    }
                    // Both outcomes return here. Only a parse exception reaches the failure toast.
                    return;
                } catch (Exception e) {
                    CoreLog.debug(TAG, e.getMessage());
                }
            } else if (resultCode == 0) {
                return;
            }

            toast = "选择话题失败";
        } else if (requestCode == CameraLauncher.REQUEST_CODE_LOCATION) {
            if (resultCode == -1) {
                // curPoi is stored before the emptiness check, so an empty result also clears the
                // stored POI and deselects the list with -1.
                shortVideoInfo.curPoi = data.getStringExtra("curPoi");
                if (TextUtils.isEmpty(shortVideoInfo.curPoi)) {
                    locationText.setText("");
                    locationText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    locationIcon.setImageResource(R.drawable.sv_location_icon_unselected);
                    if (poiAdapter != null) {
                        poiAdapter.selectPosition(-1);
                    }
                    return;
                }
                try {
                    JSONObject poiObject = new JSONObject(shortVideoInfo.curPoi);
                    shortVideoInfo.poiName = poiObject.optString("name");
                    locationText.setText(shortVideoInfo.poiName);
                    locationText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    locationIcon.setImageResource(R.drawable.sv_location_icon_unselected);
                    // The list is highlighted by name only when nearby POIs were loaded, that is,
                    // when the adapter exists.
                    if (poiAdapter != null) {
                        poiAdapter.selectPoi(shortVideoInfo.poiName);
                    }
                    return;
                } catch (Exception e) {
                    CoreLog.debug(TAG, e.getMessage());
                }
            } else if (resultCode == 0) {
                return;
            }

            toast = "选择地理位置失败";
        } else {
            return;
        }

        SVToastUtils.showToast(SVPublishActivity.this, toast);
    }

    // Always finishes. For a video with an id whose draft was not stored as combined, it first
    // sends a click pingback, and from a draft it also returns to the editor with this info.
    @Override
    public void onBackPressed() {
        if (shortVideoInfo != null && !TextUtils.isEmpty(shortVideoInfo.shortVideoId)
                && !draftVideoCombined) {

            PingbackSender.sendClick(this, "20", "smallvideo_camera_publish", "jixubianji", "");

            if (fromDraft) {
                // 返回到拍摄页
                CameraLauncher.backToEdit(activity, shortVideoInfo);
            }
        }

        finish();
    }

    // The order matters. The initializer runs before the layout, activity is set before anything
    // uses it as a context, and bindViews comes before loadIntentData and initViews because both
    // use the views. UploadManager is initialized last, and startUpload only runs later from
    // callbacks.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.velreren.shortvideo.videocap.setup.ShortVideoInitializer.init();
        setContentView(R.layout.publish_activity);

        activity = this;

        bindViews();

        loadIntentData();

        initViews();

        UploadManager.init(this);
    }

    // Dismisses whichever dialog is still showing before the window goes away. Only riskDialog is
    // also set to null.
    @Override
    public void onDestroy() {

        if (riskDialog != null && riskDialog.isShowing()) {
            riskDialog.dismiss();
        }
        riskDialog = null;

        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }

        super.onDestroy();
    }

    // Handles only request code 100, the one fetchLocation uses. When granted, it shows loading,
    // requests a location fix, and on success calls fetchLocation again, which now passes the
    // permission check. A denial within 600 ms of the request time is taken as automatic and opens
    // the settings dialog. A slower denial is only logged.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            // 0 is the platform's PERMISSION_GRANTED value, and only the first requested
            // permission is checked.
            if (grantResults[0] == 0) {
                showLoading("加载中...");

                LiveDetectionManager.getInstance().requestLocation(activity, new LocationHelper.Callback() {
                    @Override
                    public void onResult(final boolean success) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (success) {
                                    fetchLocation();
                                } else {
                                    SVToastUtils.showToast(SVPublishActivity.this, "选择地理位置失败");
                                }
                            }
                        });

                    }
                });
            } else {
                CoreLog.debug(TAG, "onRequestPermissionsResult denied.");

                if (locationRequestTime > 0 && System.currentTimeMillis() - locationRequestTime < 600) // quick response
                {
                    CoreLog.debug(TAG, "system denied.");
                    showLocationPermissionDialog();
                    // The timestamp is cleared, so a later denial without a new request is not
                    // treated as automatic.
                    locationRequestTime = -1;
                } else {
                    CoreLog.debug(TAG, "user denied.");
                }
            }
        }
    }

    // Sends a show pingback each time the screen starts, with the camera source and a flag. The
    // flag is true only when sourceFromType is "2", and false when shortVideoInfo is still null.
    @Override
    public void onStart() {
        super.onStart();

        final boolean lbsEnabled = shortVideoInfo != null ? TextUtils.equals("2", shortVideoInfo.sourceFromType) : false;

        PingbackSender.sendShow(this, "22", "smallvideo_camera_publish", null, null,
                CameraLauncher.source, lbsEnabled);
    }
}
