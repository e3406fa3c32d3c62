/*
 * Screen for picking the time window of a video to clip. initData reads the path and the cap on
 * the cut length from the intent, then sizes a strip of thumbnails so its pixel length stands for
 * the whole video. Scrolling the strip or dragging the range bar turns pixel positions into
 * leftPlayPos and rightPlayPos, then posts seek or replay messages to a background HandlerThread
 * that drives the EditEngineManager singleton. A SurfaceView's lifecycle starts and quits that
 * thread. The engine's first Prepared state starts thumbnail extraction on a job thread, and
 * bitmaps are posted back to the main thread. Next hands the range and rotate mode to
 * CameraLauncher.startVideoEdit, and any ClipEventBus notification closes the screen.
 */
package com.velreren.shortvideo.videocap.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.rolypoly.RatioCallback;
import com.iqiyi.rolypoly.RolyPolyCalculator;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.localvideo.view.RangeSelectBar;
import com.velreren.shortvideo.videocap.localvideo.view.ShadowWindowView;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.ui.view.FrameThumbAdapter;
import com.velreren.shortvideo.videocap.utils.CameraLauncher;
import com.velreren.shortvideo.videocap.utils.OrientationUtils;
import com.velreren.shortvideo.videocap.utils.PlayerListener;
import com.velreren.shortvideo.videocap.utils.ScreenMeasurer;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.EditEngineController;
import com.velreren.shortvideo.videocap.utils.SVBitmapUtils;
import com.velreren.shortvideo.videocap.utils.ClipEventBus;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.teldetix.video.utils.UIUtils;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

/**
 * Registered with the router so a route can open this screen; initData also reads route parameters
 * carried in a reg_key extra.
 */
@RouterMap(
        registry = "112_12",
        value = {"iqiyi://router/qiyiverticalplayer/short_video_clip"}
)
public class ShortVideoClippingActivity extends BaseVideoActivity implements View.OnClickListener, PlayerListener, EditEngineController.PlaybackCallback, Observer {
    static String TAG = "ShortVideoClippingActivity";

    // Upper gap in ms between thumbnails, used when the video is longer than the cut cap.
    static int MIN_FRAME_INTERVAL = 2000;
    static int MAX_FRAME_INTERVAL = 8000;
    // Message codes handled by PlayHandler on the playback thread.
    static int MSG_PREPARE_PLAYER = 256;
    static int MSG_START_PLAYBACK = 257;
    static int MSG_STOP_PLAYBACK = 258;
    static int MSG_PAUSE = 259;
    static int MSG_REPLAY = 260;
    static int MSG_SEEK_UPDATE = 261;

    Activity hostActivity;
    ImageView backButton;
    TextView nextButton;
    TextView selectTimeText;
    RangeSelectBar rangeSelectBar;
    RecyclerView frameList;
    TextView rotateModeButton;
    TextView normalModeButton;
    ShadowWindowView shadowWindow;
    SurfaceView surfaceView;

    int videoWidth;
    int videoHeight;
    int thumbHeight;
    // Video length in ms, taken from the engine's media info; 0 when that info is missing.
    int duration;
    // Pixel width of one thumbnail: 7.5 thumbnails span the area between the two paddings.
    int frameWidth;
    // Pixel width of the final thumbnail, trimmed so the strip totals totalDistance.
    int lastFrameWidth;
    int frameCount;
    // Milliseconds of video that one full thumbnail width represents.
    int frameInterval;
    List<Bitmap> frameBitmaps;
    FrameThumbAdapter frameAdapter;
    Handler mainHandler;
    HandlerThread playThread;
    PlayHandler playHandler;
    // Left and right inset of the strip in px, so the strip lines up with the range bar's handle
    // area.
    int horizontalPadding = 0;
    String videoPath;
    boolean exiting;
    boolean fromLocalStation;

    int maxCutDuration;
    // Handle positions reported by the range bar on a 0 to 100 scale; rightRatio starts at 100 so
    // the first window covers the whole bar.
    float leftRatio;
    float rightRatio = 100;
    // Selected start and end in ms, recomputed by updatePlayRange and read by the playback thread.
    int leftPlayPos;
    int rightPlayPos;

    // Two-slot array filled with the selected start and end in ms when Next is pressed.
    long[] playRange;
    // Running total of horizontal scroll of the strip in px, built from onScrolled deltas.
    int scrollOffset;
    // Pixel length of the whole thumbnail strip, which maps to the full duration.
    int totalDistance;
    boolean scrolling;
    // True while an engine scrub session is open, between startSeek in seekTo and stopSeek in the
    // replay message.
    boolean started = false;
    boolean rotateMode = true;
    // Makes sure thumbnails are loaded only on the first Prepared state, not on later re-prepares.
    boolean firstPrepared = true;

    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    String jumpInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        CoreLog.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_short_video_clipping_activity);
        hostActivity = this;
        // initData must run first because initViews uses totalDistance and frameAdapter, and
        // initSelection needs the views.
        initData();
        initViews();
        initSelection();
        setupPreviewBounds();
        readVideoOrientation();
    }

    public void onLabelChanged(String tips) {
    }


    void initData() {
        Intent intent = getIntent();
        ClipEventBus.getInstance().addObserver(this);
        videoPath = intent.getStringExtra("key_video_path");
        maxCutDuration = intent.getIntExtra("video_cut_duration", 60000);
        fromLocalStation = intent.getBooleanExtra("key_from_local_station", false);

        // A reg_key from the router overrides the path from the plain extra and also stores a
        // gameId in the shared effect data.
        String regKey = IntentUtils.getStringExtra(getIntent(), "reg_key");
        if (!TextUtils.isEmpty(regKey)) {
            CoreLog.info(TAG, "has reg data");
            RouteResult result = RouterManager.parse(regKey);
            videoPath = StringUtils.decoding(result.params.get("videoPath"));
            VideoEffectShareData.getInstance().gameId = StringUtils.decoding(result.params.get("gameId"));
        }
        jumpInfo = intent.getStringExtra("short_video_jp_info");

        playRange = new long[2];
        EditEngine_Struct.VideoInfo videoInfo = null;
        // When the engine has no media info, duration falls back to 0 and both sizes to 1, which
        // keeps later aspect-ratio divisions defined.
        if (NLEGlobal.GetMediaInfo(videoPath) != null) {
            videoInfo = NLEGlobal.GetMediaInfo(videoPath).Video_Info;
        }
        mainHandler = new Handler(Looper.getMainLooper());
        Bitmap barLeft = BitmapFactory.decodeResource(this.getResources(), R.drawable.sv_range_select_bar_left);
        // 12 dp plus the left handle bitmap's width scaled to an 85 dp height; for example a
        // 30x255 bitmap at 3x density gives 36 + 30*255/255 = 66 px.
        horizontalPadding = SVDisplayUtils.dip2px(this, 12f) + barLeft.getWidth() * SVDisplayUtils.dip2px(this, 85f) / barLeft.getHeight();
        duration = videoInfo != null ? videoInfo.Duration : 0;
        videoWidth = videoInfo != null ? videoInfo.Width : 1;
        videoHeight = videoInfo != null ? videoInfo.Height : 1;
        thumbHeight = SVDisplayUtils.dip2px(this, 85f);
        frameWidth = (int) ((SVDisplayUtils.getScreenWidth(this) - horizontalPadding * 2) / 7.5f);
        // A long video gets one thumbnail every 8000 ms, so 90000 ms gives 90000/8000+1 = 12
        // thumbnails; a shorter one always gets 8, e.g. 30000 ms gives one every 3750 ms.
        if (duration > maxCutDuration) {
            frameInterval = MAX_FRAME_INTERVAL;
            frameCount = duration / frameInterval + 1;
        } else {
            frameInterval = duration / 8;
            frameCount = 8;
        }

        int maxSelectwidth = SVDisplayUtils.getScreenWidth(this) - horizontalPadding * 2;
        // When the frames just overrun the select width, the last frame is trimmed to fill it
        // exactly. With a width of 880 px and frameWidth 117, 8 frames give 7*117 = 819 < 880 <
        // 936, so the last one is 61 px and totalDistance is 880.
        if ((frameCount - 1) * frameWidth < maxSelectwidth &&
                frameCount * frameWidth > maxSelectwidth) {
            lastFrameWidth = maxSelectwidth - (frameCount - 1) * frameWidth;
        } else {
            // Otherwise the last frame covers only the remainder past the final full interval: 117
            // px per 8000 ms with 90000 % 8000 = 2000 gives 29 px, so totalDistance is 11*117+29 =
            // 1316.
            lastFrameWidth = (int) ((float) frameWidth / frameInterval * (duration % frameInterval));
        }
        totalDistance = frameWidth * (frameCount - 1) + lastFrameWidth;

        CoreLog.debug(TAG, "maxSelectwidth = " + maxSelectwidth
                + ", totalDistance = " + totalDistance + ", frameSize = " + frameCount
                + ", frameGap = " + frameInterval);

        CoreLog.debug(TAG, "frameWidth = " + frameWidth + ", lastFrameWidth  = " + lastFrameWidth);

        frameBitmaps = new ArrayList<>();
        frameAdapter = new FrameThumbAdapter(this);
    }

    @Override
    public void onVideoProgress(final float progress) {
        // The engine reports progress off the main thread, so the check is posted to read
        // positions where they are written.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // progress is a fraction of the whole video, so multiplying by duration gives ms;
                // reaching the right edge loops playback back to leftPlayPos.
                if (progress * duration >= rightPlayPos) {
                    CoreLog.debug(TAG, "replay, leftPlayPos:" + leftPlayPos + ",rightPlayPos:" + rightPlayPos
                            + ",duration:" + (rightPlayPos - leftPlayPos));
                    playHandler.sendEmptyMessage(MSG_REPLAY);
                }
            }
        });
    }

    @Override
    public void onPlayerEvent(PlayerEvent event, int msg) {

    }

    @Override
    public void onPlayerCallback(PlayerCallback callback) {

    }

    @Override
    public void onPlayStateChanged(boolean playing) {

    }

    @Override
    public void onPreviewerStateChanged(EditEngine_Enum.PreviewerState previewState) {
        CoreLog.debug(TAG, "state = " + previewState);
        switch (previewState) {
            case PreviewerState_Prepared:
                // The engine can reach Prepared again after a resume re-attaches the surface, and
                // this flag keeps thumbnails from being extracted twice.
                if (firstPrepared) {
                    firstPrepared = false;
                    loadFrames();
                }
                break;
            default:
                break;
        }

    }

    void initViews() {
        //title
        backButton = findViewById(R.id.tv_back);
        nextButton = findViewById(R.id.tv_next);
        backButton.setOnClickListener(this);
        SVDisplayUtils.setTouchAlpha(nextButton, 0.3f);
        nextButton.setOnClickListener(this);
        selectTimeText = findViewById(R.id.select_time);
        //player
        surfaceView = findViewById(R.id.v_player);
        shadowWindow = findViewById(R.id.swv_window);
        rotateModeButton = findViewById(R.id.tv_rotate_mode);
        normalModeButton = findViewById(R.id.tv_normal_mode);
        // The surface's life sets the playback thread's life: creation attaches the engine and
        // starts a new thread, and destruction detaches the surface and quits the thread.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                CoreLog.debug(TAG, "surfaceCreated:" + holder.getSurface());
                attachSurface(holder);
                startPlaybackThread();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                CoreLog.debug(TAG, "surfaceDestroyed");
                EditEngineManager.getInstance().setSurface(null);
                quitBackGroundHandler();
            }
        });
        rangeSelectBar = findViewById(R.id.range_selector);
        //thumb
        frameList = findViewById(R.id.frame_image_list);
        frameList.setAdapter(frameAdapter);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(horizontalLayoutManager);
        frameList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item gets a left inset and only the last a right inset, so time
                // zero sits under the left handle and the strip can scroll until its end reaches
                // the right one.
                outRect.set(parent.getChildAdapterPosition(view) == 0 ? horizontalPadding : 0, 0,
                        parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ? horizontalPadding : 0, 0);
            }
        });
        scrollOffset = 0;
        frameList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                CoreLog.debug(TAG, "onScrolled dx:" + dx);
                // Accumulated even for zero deltas, so scrollOffset always equals the strip's net
                // scroll in px.
                scrollOffset += dx;
                if (Math.abs(dx) > 0) {
                    // While the strip moves, the preview is paused and scrubbed to the new start;
                    // the replay comes once scrolling stops.
                    scrolling = true;
                    updatePlayRange();
                    playHandler.sendEmptyMessage(MSG_SEEK_UPDATE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                CoreLog.debug(TAG, "onScrollStateChanged:" + newState);
                // Replays only if movement happened since the last drag began, because a new drag
                // clears scrolling and onScrolled sets it again.
                if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePlayRange();
                    playHandler.sendEmptyMessage(MSG_REPLAY);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolling = false;
                }

            }
        });

        //range select
        rangeSelectBar.setRange(0L, Math.min(duration, maxCutDuration), Math.min(duration, maxCutDuration), totalDistance);
        rangeSelectBar.setRangeChangeListener(new RangeSelectBar.RangeChangeListener() {
            // Moving the left handle changes the start, so the preview scrubs at once; moving the
            // right handle only updates the label, and the end is recomputed at onDragEnd.
            @Override
            public void onLeftChanged(float ratio) {
                leftRatio = ratio;
                updateSelectTime(leftRatio, rightRatio);
                updatePlayRange();
                playHandler.sendEmptyMessage(MSG_SEEK_UPDATE);
            }

            @Override
            public void onRightChanged(float ratio) {
                rightRatio = ratio;
                updateSelectTime(leftRatio, rightRatio);
            }

            @Override
            public void onDragEnd() {
                CoreLog.debug(TAG, "onSideFinished");
                updatePlayRange();
                playHandler.sendEmptyMessage(MSG_REPLAY);
            }
        });
    }

    void setRotateMode(boolean mode) {
        rotateMode = mode;
        Drawable drawable;
        // getDrawable with a theme argument exists only from API 21; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getResources().getDrawable(R.drawable.sv_selected, null);
        } else {
            drawable = getResources().getDrawable(R.drawable.sv_selected);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The chosen button is drawn red and bold with the selection marker under it. The preview
        // overlay draws its guide lines and corners only in rotate mode.
        if (mode) {
            rotateModeButton.setTextColor(ContextCompat.getColor(this, R.color.button_red));
            rotateModeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            normalModeButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            normalModeButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rotateModeButton.setCompoundDrawables(null, null, null, drawable);
            normalModeButton.setCompoundDrawables(null, null, null, null);
            shadowWindow.setDrawLine(true);
            shadowWindow.setDrawCorner(true);
        } else {
            rotateModeButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            rotateModeButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            normalModeButton.setTextColor(ContextCompat.getColor(this, R.color.button_red));
            normalModeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rotateModeButton.setCompoundDrawables(null, null, null, null);
            normalModeButton.setCompoundDrawables(null, null, null, drawable);
            shadowWindow.setDrawLine(false);
            shadowWindow.setDrawCorner(false);
        }
    }

    void updateSelectTime(float left, float right) {
        CoreLog.debug(TAG, "left=" + left + ", right=" + right);
        // Ratios are on a 0 to 100 scale and the length is in ms, so dividing by 100000 gives
        // seconds; for example left 0, right 50 over 30000 ms shows 15.0. Anything under 3 s is
        // shown as 3.0.
        float selectTime = (right - left) / 100000f * Math.min(duration, maxCutDuration);
        if (selectTime < 3.0f) {
            selectTime = 3.0f;
        }
        CoreLog.debug(TAG, "selectTime  = " + selectTime);
        selectTimeText.setText("已选择" + decimalFormat.format(selectTime) + "s");
    }

    void updatePlayRange() {
        // Same window length as updateSelectTime but kept in ms.
        float selectTime =(rightRatio - leftRatio) / 100f * Math.min(duration, maxCutDuration);
        CoreLog.debug(TAG, "selectDuration  = " + selectTime);
        // The left handle's pixel offset inside the bar plus the strip's scroll offset, scaled
        // from totalDistance px to duration ms. With leftRatio 10, bar width 880, scroll 200,
        // duration 90000 and totalDistance 1316, this gives 288*90000/1316 ≈ 19696 ms.
        float rangeX = (leftRatio / 100f * rangeSelectBar.getShowRectWidth() + scrollOffset) * duration / totalDistance;
        leftPlayPos = (int) rangeX;
        // The end is capped at the video length: in that example with rightRatio 60 and a 60000 ms
        // cap, it is min(19696+30000, 90000) = 49696.
        rightPlayPos =  (int) Math.min(rangeX + selectTime, duration);
    }

    void setupPreviewBounds() {
        final Activity activity = this;
        // The overlay geometry needs real screen sizes, so it is computed in the measure callback
        // rather than directly in onCreate.
        ScreenMeasurer.getInstance().measure(getApplication(), new ScreenMeasurer.MeasureCallback() {
            @Override
            public void onMeasured() {
                final int width = UIUtils.getScreenWidth(activity, true);
                int screenHeight = UIUtils.getScreenHeight(activity, true);

                // Height available for the preview, with the navigation bar removed when one is
                // shown.
                final int height = OrientationUtils.hasNavigationBar(activity)
                        ? screenHeight - SVDisplayUtils.getNavigationBarHeight(activity) : screenHeight;
                final int verticalHeight = UIUtils.getDisplayWidth(activity);
                // Height of the video fitted to the display width, capped at the usable height
                // below.
                int fitHeight = (int) ((float) videoHeight / videoWidth * verticalHeight);
                final int horizontalHeight = fitHeight > height ? height : fitHeight;

                float ratio = (float) height / width;
                Point point = new Point(videoWidth, videoHeight);
                // The calculator returns a width and a height ratio for this video size and screen
                // aspect, and the callback builds the line and corner guide rectangles from them.
                RolyPolyCalculator.INSTANCE.calculate(true, true, 0, point, ratio, new RatioCallback() {
                    @Override
                    public void onResult(float originalWidthRatio, float originalHeightRatio) {
                        int lineHeight;
                        int lineWidth;
                        int cornerHeight;
                        int cornerWidth;
                        // A landscape video is scaled to the screen width; a portrait one uses the
                        // larger of the two scale factors so it covers the screen. For example
                        // 1920x1080 on 1080x2160 with both ratios at 1 gives a scaledHeight of
                        // 607.5 and a line rectangle close to the full screen.
                        if (videoWidth > videoHeight) { //horizontal video
                            float scaleFactor = (float) width / videoWidth;
                            float scaledHeight = scaleFactor * videoHeight * originalHeightRatio;
                            lineHeight = (int) (horizontalHeight * height / scaledHeight);
                            lineWidth = (lineHeight * width / height);

                            float scaledWidth = scaleFactor * videoWidth * originalWidthRatio;
                            cornerWidth = (int) (verticalHeight * height / scaledWidth);
                            cornerHeight = (cornerWidth * width / height);
                        } else {
                            float scaleFactor = Math.max((float) width / videoWidth, (float) height / videoHeight);

                            float scaledHeight = scaleFactor * videoHeight * originalWidthRatio;
                            lineHeight = (int) (horizontalHeight * height / scaledHeight);
                            lineWidth = (lineHeight * width / height);

                            float scaledWidth = scaleFactor * videoWidth * originalHeightRatio;
                            cornerWidth = (int) (verticalHeight * height / scaledWidth);
                            cornerHeight = (cornerWidth * width / height);
                        }
                        // Both guide rectangles are centred on the usable area.
                        shadowWindow.setLineTopLeft(new Point((width - lineWidth) / 2 , (height - lineHeight) / 2));
                        shadowWindow.setLineBottomLeft(new Point((width - lineWidth) / 2, (height + lineHeight) / 2));
                        shadowWindow.setCornerTopLeft(new Point((width - cornerWidth) / 2, (height - cornerHeight) / 2));
                        shadowWindow.setCornerBottomLeft(new Point((width - cornerWidth) / 2, (height + cornerHeight) / 2));
                        // The outer shadow bounds wrap the taller of the two rectangles with a 20
                        // px margin above and below.
                        shadowWindow.setTopLeft(new Point(0, (height - Math.max(lineHeight, cornerHeight)) / 2 - 20));
                        shadowWindow.setBottomLeft(new Point(0, (height + Math.max(lineHeight, cornerHeight)) / 2 + 20));
                    }
                });
            }
        });
        rotateModeButton.setOnClickListener(this);
        normalModeButton.setOnClickListener(this);
    }

    void layoutPreviewBounds() {
        RolyPolyCalculator.INSTANCE.init(getApplication());
        int width = UIUtils.getScreenWidth(this, true);
        int height = UIUtils.getScreenHeight(this, true);

        if (OrientationUtils.hasNavigationBar(this)) {
            height -= SVDisplayUtils.getNavigationBarHeight(this);
        }
        int verticalWidth = UIUtils.getDisplayWidth(this);
        int verticalHeight = (int) ((float) videoHeight / videoWidth * verticalWidth);
        if (verticalHeight > height) {
            verticalHeight = height;
        }
        int horizontalHeight = verticalWidth * 16 / 9;
        int lineTop;
        int lineBottom;
        if (verticalWidth > verticalHeight) {
            lineTop = (height - verticalHeight) / 2 + 40;
            lineBottom = (height + verticalHeight) / 2 - 40;
        } else {
            lineTop = (int) ((height - horizontalHeight) / 2 + horizontalHeight * 0.2);
            lineBottom = (int) ((height + horizontalHeight) / 2 - horizontalHeight * 0.2);
        }
        int lineWidth = lineBottom - lineTop;
        int lineLeft = width / 2 - lineWidth * 9 / 32;

        int cornerWidth = (width - 160) * 9 / 16;

        if (cornerWidth > verticalHeight - 40) {
            cornerWidth = verticalHeight - 40;
        }
        int cornerTop = (height - cornerWidth) / 2 ;
        int cornerBottom = (height + cornerWidth) / 2 ;

        shadowWindow.setLineTopLeft(new Point(lineLeft, lineTop));
        shadowWindow.setLineBottomLeft(new Point(lineLeft, lineBottom));
        shadowWindow.setCornerTopLeft(new Point(80, cornerTop));
        shadowWindow.setCornerBottomLeft(new Point(80, cornerBottom));
        shadowWindow.setTopLeft(new Point(0, lineTop - 20));
        shadowWindow.setBottomLeft(new Point(0, lineBottom + 20));
        rotateModeButton.setOnClickListener(this);
        normalModeButton.setOnClickListener(this);
    }

    void initSelection() {
        // Shows the full window and sets the starting positions. With leftRatio 0 the start is 0
        // and the end is the cut cap or the duration, e.g. 0 to 60000 for a 90000 ms video with a
        // 60000 ms cap.
        updateSelectTime(0f, 100f);
        updatePlayRange();
        frameBitmaps.clear();
    }

    /** The engine takes the holder's surface and this screen's callback, then is prepared. */
    void attachSurface(SurfaceHolder holder) {
        EditEngineManager.getInstance().setSurface(holder.getSurface());
        EditEngineManager.getInstance().setPlaybackCallback((EditEngineController.PlaybackCallback) hostActivity);
        prepareEngine();
    }

    void prepareEngine() {
        // Preview output size from the video's own size; the engine's media info is edited in
        // place and written back before the source is set.
        int[] sizes = SVDisplayUtils.getPreviewSize(this, videoWidth, videoHeight);
        int width = sizes[0];
        int height = sizes[1];
        EditEngineManager.getInstance().reset();
        EditEngineManager.getInstance().setPlayerListener((PlayerListener) hostActivity);
        EditEngine_Struct.MediaInfo mediaInfo = EditEngineManager.getInstance().getMediaInfo();
        mediaInfo.Video_Info.Width = width;
        mediaInfo.Video_Info.Height = height;
        mediaInfo.Video_Info.ScaleMode= EditEngine_Enum.PictureScaleMode.KeepRatioClipped;
        mediaInfo.Video_Info.FrameRate = 30;
        EditEngineManager.getInstance().setMediaInfo(mediaInfo);
        // The whole video is loaded; the window is kept by seeking and by the replay check in
        // onVideoProgress, so engine looping is turned off.
        EditEngineManager.getInstance().setVideoSource(videoPath, 0, duration);
        EditEngineManager.getInstance().setLooping(false);
        // Seeking to the start and pausing shows the first selected frame without playing.
        EditEngineManager.getInstance().seekTo(leftPlayPos, true);
        EditEngineManager.getInstance().pause();
    }

    void startPlayback() {
        // Only positions the engine; playback itself starts from onResume or from a replay
        // message.
        EditEngineManager.getInstance().seekTo(leftPlayPos, true);
        CoreLog.log(TAG, "startPlayer, leftPlayPos:", leftPlayPos, ",rightPlayPos:", rightPlayPos);
    }

    void startClipping() {
        // Values in ms taken at the moment Next is pressed.
        playRange[0] = leftPlayPos;
        playRange[1] = rightPlayPos;

        ArrayList<String> videoPaths = new ArrayList<>();
        videoPaths.add(videoPath);
        // The same one-element list is passed for both path arguments, along with the range and
        // the chosen rotate mode.
        CameraLauncher.startVideoEdit(this, videoPaths, videoPaths, true, null,
                null, getIntent().getStringExtra("video_input_hash_tag"),
                getIntent().getStringExtra("video_hash_tag"),
                playRange, null, fromLocalStation, "", "", "", "", jumpInfo, rotateMode);
    }

    void onPlaybackStop() {
    }

    void resumePreview() {
        EditEngineManager.getInstance().play();
    }

    void pausePreview() {
        EditEngineManager.getInstance().pause();
    }

    // Called only from PlayHandler, so the started flag is read and written only on the playback
    // thread. The first seek opens a scrub session, and later ones only move the scrub position.
    void seekTo(long pos) {
        if (!started) {
            started = true;
            EditEngineManager.getInstance().startSeek();
        }
        EditEngineManager.getInstance().scrubTo((int) pos);
    }

    void readVideoOrientation() {
        // Reads the size from the file's container metadata, not from the engine. If reading or
        // parsing fails, rotateMode stays at its default of true and the buttons are not restyled.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int videoW = Integer.parseInt(width);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int videoH = Integer.parseInt(height);
            setRotateMode(videoW > videoH);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release runs in every case so the retriever's native resources are freed.
            try { retriever.release(); } catch (java.io.IOException ignored) { }

        }
    }

    public void startPlaybackThread() {
        CoreLog.debug(TAG, "surfaceCreated");
        // A new thread and handler are made on each surface creation; the PREPARE message then
        // chains into START on that thread.
        playThread = new HandlerThread(ShortVideoClippingActivity.TAG);
        playThread.start();
        playHandler = new PlayHandler(playThread.getLooper());
        playHandler.sendEmptyMessage(MSG_PREPARE_PLAYER);
    }

    public void quitBackGroundHandler() {
        CoreLog.info(TAG, "quitBackGroundHandler");
        if (playThread != null) {
            // Quitting drops any messages still queued on the playback thread.
            playThread.quit();
            playThread = null;
        }
    }

    // Handles messages one at a time in order on the playback thread, so seeks, pauses and resumes
    // never overlap.
    private class PlayHandler extends Handler {

        ShortVideoClippingActivity activity;

        public PlayHandler(Looper looper) {
            super(looper);
            activity = ShortVideoClippingActivity.this;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PREPARE_PLAYER) {
                this.sendEmptyMessage(MSG_START_PLAYBACK);
            } else if (msg.what == MSG_STOP_PLAYBACK) {
                activity.pausePreview();
            } else if (msg.what == MSG_START_PLAYBACK) {
                activity.startPlayback();
            } else if (msg.what == MSG_PAUSE) {
                activity.onPlaybackStop();
            } else if (msg.what == MSG_REPLAY) { //循环播放
                // Ends any open scrub session before resuming, so play continues from leftPlayPos.
                activity.seekTo(leftPlayPos);
                if (started) {
                    started = false;
                    EditEngineManager.getInstance().stopSeek();
                }
                activity.resumePreview();
            } else if (msg.what == MSG_SEEK_UPDATE) { //播放中更新
                // Pauses first, so the scrub shows the new start frame instead of playing on.
                activity.pausePreview();
                activity.seekTo(leftPlayPos);

            }
        }
    }

    void extractFrames(final String videoFilePath, final FrameCallback callBack) {
        // Runs on a job thread; the exiting flag, checked before each frame, stops the loop once
        // the screen is leaving.
        JobManagerUtils.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < frameCount; i++) {
                    if (exiting) {
                        return;
                    }
                    // Timestamps run 0, 8000, 16000 and so on up to 88000 for 12 frames at 8000
                    // ms, and are capped at the duration.
                    int ptsInMs = Math.min(frameInterval * i, duration);
                    int width = frameWidth;
                    // The last thumbnail uses the trimmed width so all the widths add up to
                    // totalDistance.
                    if (i == frameCount - 1) {
                        width = lastFrameWidth;
                    }
                    CoreLog.debug(TAG, "getFramePiture:" + ptsInMs);
                    final int finalWidth = width;
                    EditEngineManager.getInstance().getFramePicture(ptsInMs, true, -1, new INLEFrameGetterListener() {
                        @Override
                        public void OnGotFramePicture(EditEngine_Struct.VideoFramePicture videoFramePicture) {
                            // Only RGB32 frames are used, and null or other frame types are
                            // skipped. The copy reads LineSize[0]*Height bytes from the first
                            // plane into an ARGB_8888 bitmap of the frame's size.
                            if (videoFramePicture != null && videoFramePicture.Video_Type == EditEngine_Enum.VideoPictureType.VideoPictureType_RGB32) {
                                CoreLog.debug(TAG, "OnGotFramePicture Pts:" + videoFramePicture.Pts);
                                Bitmap bitmap = Bitmap.createBitmap(videoFramePicture.Width, videoFramePicture.Height, Bitmap.Config.ARGB_8888);
                                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(videoFramePicture.Data[0], 0, videoFramePicture.LineSize[0] * videoFramePicture.Height));
                                Bitmap thumbBmp = SVBitmapUtils.scaleAndCrop(bitmap, finalWidth, thumbHeight); //压缩 & 裁剪
                                callBack.onFrameReady(thumbBmp);
                            }
                        }
                    });
                }
            }
        }, "frameGenerateJob");

    }

    public void loadFrames() {
        // Bitmaps are appended in the order the frame callbacks arrive, and the adapter gets the
        // whole list after each one.
        frameBitmaps.clear();
        extractFrames(videoPath, new FrameCallback() {
            @Override
            public void onFrameReady(final Bitmap bitmap) {
                // Frames arrive on a worker thread, so the list and adapter are only touched on
                // the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            frameBitmaps.add(bitmap);
                            frameAdapter.setData(frameBitmaps);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == backButton.getId()) {
            // Set before finishing so any running thumbnail extraction stops at its next frame.
            exiting = true;
            finish();
        } else if (id == nextButton.getId()) {
            if (playHandler != null) {
                // playHandler stays null until the surface is first created, hence the check.
                playHandler.sendEmptyMessage(MSG_PAUSE);
            }
            startClipping();
        } else if (id == rotateModeButton.getId()) {
            setRotateMode(true);
        } else if (id == normalModeButton.getId()) {
            setRotateMode(false);
        }
    }

    @Override
    public void onDestroy() {
        CoreLog.debug(TAG, "onDestroy");
        super.onDestroy();
        ClipEventBus.getInstance().deleteObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exiting = true;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        CoreLog.debug(TAG, "onPause");
        super.onPause();
        // Callbacks are cleared before stopping; attachSurface and prepareEngine register them
        // again on the way back.
        EditEngineManager.getInstance().setPlaybackCallback(null);
        EditEngineManager.getInstance().setPlayerListener(null);
        EditEngineManager.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        SVDisplayUtils.setFullScreen(this, true);
        // onStop hid the SurfaceView, which destroys its surface; showing it again lets
        // surfaceCreated re-attach the engine and start a new thread.
        surfaceView.setVisibility(View.VISIBLE);
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            // The surface survived the pause, so surfaceCreated will not run again.
            attachSurface(holder);
        }
        EditEngineManager.getInstance().play();
    }

    @Override
    public void onStart() {
        super.onStart();
        PingbackSender.sendPingback(this, "22", "smallvideo_camera_caijian", null, null, fromLocalStation);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hiding the SurfaceView destroys its surface, so surfaceDestroyed detaches the engine and
        // quits the playback thread.
        playHandler.sendEmptyMessage(MSG_PAUSE);
        surfaceView.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any notification from the clip event bus closes this screen; the observer is added in
        // initData and removed in onDestroy.
        if (observable instanceof ClipEventBus) {
            finish();
        }
    }

    // Receives scaled thumbnails on the extraction thread, so implementations must move to the
    // main thread before touching views.
    interface FrameCallback {
        void onFrameReady(Bitmap bitmap);
    }
}
