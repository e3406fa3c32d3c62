/*
 * Shows a video-editing timeline: a horizontal strip of thumbnail images, a draggable center line
 * that marks the play position, a draggable speed thumb, and overlay views that paint colored
 * effect stretches and a rewind mask across the strip. buildThumbnails sizes the strip and marks
 * the view ready. Until then, a speed-thumb request is held in the pending fields and replayed
 * afterwards. Positions convert between 0..1 progress and left margins using the strip's on-screen
 * left edge, and drags report back through StateChangeListener. Play and pause icons swap between
 * two Lottie compositions that are loaded once per class.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.CoverLayer;
import com.velreren.shortvideo.videocap.preview.EffectPresets;
import com.velreren.shortvideo.videocap.preview.sticker.StickerBarView;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.config.BaseCoreSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频剪辑播放与进度控制
 * <p>
 * 时间轴与播放暂停按钮在同一个View中
 */
public class SpecialEffectPlayControlView extends RelativeLayout implements View.OnClickListener {

    static String TAG = "SpecialEffectPlayContro";

    public static int DEFAULT_PADDING_DP = 35;

    public static int THUMB_WIDTH_DP = 23;
    public static int THUMB_HEIGHT_DP = 30;

    Context context;

    StateChangeListener stateListener;

    FrameLayout centerLine;

    FrameLayout speedThumb; // 表示倍数的 Thumb

    LinearLayout thumbnailLayout;

    LottieAnimationView playPauseView;

    /**
     * Shared by every instance and set asynchronously by loadCompositions, so it stays null until
     * its asset finishes loading.
     */
    static LottieComposition playComposition;

    static LottieComposition pauseComposition;

    /**
     * Guards showPlayIcon and showPauseIcon so a repeated call does not restart the icon
     * animation.
     */
    boolean isPlaying;

    int headerWidthPx;

    int thumbWidthPx;

    /**
     * Color palette from EffectPresets.COVER_COLORS; addStickerLayer picks an entry by index, so
     * that index must be within this array.
     */
    int[] coverColors;

    FrameLayout thumbnailTimeControl;

    CoverLayerView stickerView;

    CoverLayerView rewindMaskView;

    long videoLength;

    /**
     * Strip width in pixels, set synchronously by buildThumbnails as thumbWidthPx times the
     * thumbnail count.
     */
    int timelineWidth;

    /**
     * Track whether the mask and sticker overlays are already children of thumbnailTimeControl;
     * adding a view that already has a parent throws IllegalStateException.
     */
    boolean rewindAdded = false;
    boolean stickerAdded = false;

    /**
     * Effect stretch currently being drawn; it is set by addStickerLayer, grown by
     * updateStickerDuration, and cleared by endStickerLayer.
     */
    CoverLayer currentLayer;

    public SpecialEffectPlayControlView(Context context) {
        this(context, null);
    }

    public SpecialEffectPlayControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialEffectPlayControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    static {
        // Runs once when the class is initialised, before any instance exists, so the icons can be
        // ready by the first play or pause.
        loadCompositions();
    }

    /**
     * 预加载 lottie 播放图标
     */
    private static void loadCompositions() {
        // Uses the application context instead of a view context because the request starts from a
        // static initializer and outlives any single view.
        LottieComposition.Factory.fromAssetFileName(BaseCoreSwitches.appContext, "sv_sticker_play.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                playComposition = composition;
            }
        });
        LottieComposition.Factory.fromAssetFileName(BaseCoreSwitches.appContext, "sv_sticker_pause.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                pauseComposition = composition;
            }
        });
    }

    int dpToPx(float dp) {
        return SVDisplayUtils.dip2px(context, dp);
    }

    float lastProgress;

    void initViews(Context context) {
        this.context = context;
        // Set here but not read by any method in this class.
        headerWidthPx = dpToPx(62);
        thumbWidthPx = dpToPx(THUMB_WIDTH_DP);

        LayoutInflater.from(context).inflate(R.layout.special_effect_play_progress_view, this);

        thumbnailTimeControl = findViewById(R.id.rl_thumbnail_time_control);
        centerLine = findViewById(R.id.vCenterLine);
        thumbnailLayout = findViewById(R.id.ll_thumbnail_layout);

        playPauseView = findViewById(R.id.ppq_video_play_pause_view);
        playPauseView.setOnClickListener(this);

        coverColors = this.context.getResources().getIntArray(EffectPresets.COVER_COLORS);

        stickerView = new CoverLayerView(this.context);
        rewindMaskView = new CoverLayerView(this.context);

        // A touch listener that returns false only keeps getting MOVE and UP events if the view
        // itself consumes DOWN; making the view clickable does that.
        centerLine.setClickable(true);

        centerLine.setOnTouchListener(centerLineTouchListener);

        speedThumb = findViewById(R.id.speed_thumb);
        speedThumb.setClickable(true);
        speedThumb.setOnTouchListener(speedThumbTouchListener);
    }

    void scaleUpCenterLine() {
        // Stops any running scale first so a new press restarts from a known state instead of
        // stacking animations.
        centerLine.getChildAt(0).clearAnimation();
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1f, 1.3f, 1f, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // Fill-after keeps the handle at 1.3x for as long as the finger is down;
        // scaleDownCenterLine turns this off so the handle returns to its laid-out size.
        scaleAnimation.setFillAfter(true);
        centerLine.getChildAt(0).startAnimation(scaleAnimation);
    }

    void scaleDownCenterLine() {
        centerLine.getChildAt(0).clearAnimation();
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.3f, 1f, 1.3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(false);
        centerLine.getChildAt(0).startAnimation(scaleAnimation);
    }

    /**
     * 构建对应时间轴长度的 ImageView 缩略图
     */
    public void buildThumbnails(long count) {
        // Rebuilds the strip from scratch, so bitmaps and controllers set earlier are discarded
        // along with their views.
        thumbnailLayout.removeAllViews();
        for (long i = 0; i < count; i++) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
            simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            simpleDraweeView.setHierarchy(hierarchy);
            // A dark placeholder shows until setThumbnailBitmap or loadThumbnails supplies a real
            // frame.
            simpleDraweeView.setImageDrawable(new ColorDrawable(0xff222222));

            int wdt = thumbWidthPx;
            int hgt = dpToPx(THUMB_HEIGHT_DP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wdt, hgt);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            thumbnailLayout.addView(simpleDraweeView, layoutParams);
        }

        LayoutParams p = (LayoutParams) thumbnailTimeControl.getLayoutParams();
        // Example: 12 thumbnails at 23dp on a 3x screen give 69px each, so the strip is 828px
        // wide. The width is set explicitly so the container and its overlays match the strip
        // exactly.
        timelineWidth = (int) (thumbWidthPx * count);
        p.width = timelineWidth;
        thumbnailTimeControl.setLayoutParams(p);
        thumbnailLayout.requestLayout();

        // Only the first build flushes the pending speed-thumb request; later rebuilds leave it
        // alone.
        if (!isReady) {
            markReady();
        }
    }

    /**
     * 设置第{@param index}个缩略图的图片
     */
    public void setThumbnailBitmap(Bitmap bitmap, int index) {
        // getChildAt returns null for an out-of-range index, so such a call and a null bitmap are
        // both ignored.
        SimpleDraweeView thumbnail = (SimpleDraweeView) thumbnailLayout.getChildAt(index);
        if (thumbnail != null && bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        }
    }

    /**
     * 将缩略图按素材平均分配，并为每个缩略图加载对应素材的预览帧
     */
    public void loadThumbnails(List<VideoMaterial> videoInfos) {
        // Each material gets the remaining thumbnails divided by the remaining materials, so any
        // remainder goes to the later materials. Example: 10 thumbnails over 3 materials gives
        // 10/3=3, then 7/2=3, then 4/1=4. The loop expects at least one material whenever
        // thumbnails exist.
        int thumbIndex = 0;
        int gifIndex = 0;
        int gifCount = videoInfos.size();
        int thumbCount = thumbnailLayout.getChildCount();
        while (thumbIndex < thumbCount) {
            int fillCount = (thumbCount - thumbIndex) / (gifCount - gifIndex);
            for (int i = 0; i < fillCount; i++) {
                VideoMaterial videoInfo = videoInfos.get(gifIndex);
                String path = videoInfo.path;
                // The decode options force a single static preview frame, so animated sources such
                // as GIFs show one picture instead of playing.
                ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
                        .setForceStaticImage(true)
                        .setDecodePreviewFrame(true)
                        .build();
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)))
                        .setResizeOptions(new ResizeOptions(thumbWidthPx, thumbWidthPx))
                        .setAutoRotateEnabled(true)
                        .setImageDecodeOptions(imageDecodeOptions)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(false)
                        .build();
                SimpleDraweeView draweeView = (SimpleDraweeView) thumbnailLayout.getChildAt(thumbIndex);
                draweeView.setController(controller);
                thumbIndex++;
            }

            gifIndex++;
        }
    }

    /**
     * 当前播放状态，为true表示播放状态，需要改成暂停 Icon
     */
    public void showPlayIcon() {
        // The isPlaying flag flips even when the composition is still null; only the icon change
        // is skipped in that case.
        if (isPlaying) {
            return;
        }
        isPlaying = true;
        playPauseView.cancelAnimation();
        if (playComposition != null) {
            playPauseView.setComposition(playComposition);
            playPauseView.playAnimation();
        }
    }

    public void showPauseIcon() {
        if (!isPlaying) return;
        isPlaying = false;
        playPauseView.cancelAnimation();
        if (pauseComposition != null) {
            playPauseView.setComposition(pauseComposition);
            playPauseView.playAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ppq_video_play_pause_view && stateListener != null) {
            stateListener.onPlayPauseClicked();
        }
    }

    /**
     * Callbacks to the host. onSeekProgress and onSpeedThumbMoved receive a 0..1 fraction of the
     * strip width, and onTouchDown fires when a center-line drag starts.
     */
    public interface StateChangeListener {
        void onPlayPauseClicked();
        void onSeekProgress(float progress);
        void onTouchDown();
        void onSpeedThumbMoved(float progress);
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        this.stateListener = listener;
    }

    public void scrollToProgress(float progress) {
        CoreLog.log("SpecialEffectPlayContro", "scrollProgress() " + progress);
        // Converts progress to a margin so the line's center sits over that point of the strip.
        // Example: strip left 100, width 800, progress 0.25, line width 20 gives 100+200-10=290.
        // The margin is laid out in this view, but the strip's left edge is a screen coordinate.
        int width = thumbnailLayout.getMeasuredWidth();
        int[] loc = new int[2];
        thumbnailLayout.getLocationOnScreen(loc);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLine.getLayoutParams();
        params.leftMargin = loc[0] + (int) (progress * width) - params.width / 2;
        centerLine.setLayoutParams(params);
    }

    boolean isReady = false;

    float pendingProgress = 0;
    boolean pendingFlag = false;
    int pendingImageIndex = 0;

    /**
     * A false show returns at once without hiding the thumb; hiding goes through
     * setSpeedThumbVisibility.
     */
    public void showSpeedThumb(boolean show, int speed, float progress) {
        if (!show) {
            return;
        }
        // Before the strip is built its width is unknown, so the request is stored and markReady
        // replays it after buildThumbnails.
        if (!isReady) {
            pendingProgress = progress;
            pendingImageIndex = speed;
            pendingFlag = show;
            return;
        }
        speedThumb.setVisibility(show? VISIBLE : GONE);
        View speedImage = speedThumb.findViewById(R.id.speed_thum_image);
        ((ImageView) speedImage).setImageResource(EffectPresets.getSpeedIconRes(speed));
        // A negative progress changes the icon but leaves the thumb where it is.
        if (progress >= 0) {
            moveSpeedThumb(progress);
        }
    }
    public void moveSpeedThumb(float progress) {
        // Any value outside 0..1 is treated as 0, which puts the thumb at the start of the strip.
        if (progress < 0 || progress > 1f) progress = 0;

        // Uses timelineWidth instead of the measured width, which stays stale until the next
        // layout pass after buildThumbnails.
        final int width = timelineWidth;
        int[] loc = {0, 0};
        thumbnailLayout.getLocationOnScreen(loc);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) speedThumb.getLayoutParams();
        params.leftMargin = loc[0] + (int) (progress * width) - params.width / 2;
        speedThumb.setLayoutParams(params);
        speedThumb.requestLayout();
    }

    /**
     * Maps a sticker bar's margin and width to a time range in the units of videoLength.
     * Multiplying before dividing keeps long precision. Example: videoLength 10000, margin 200,
     * strip 800px gives start 2500. The bar's width minus 14dp gives the end.
     */
    long[] getStickerTimeRange(StickerBarView next) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) next.getLayoutParams();
        int px = params.leftMargin;
        int wpx = params.width - SVDisplayUtils.dip2px(getContext(), 14f);
        int thumbWidth = thumbnailLayout.getMeasuredWidth();
        long start = videoLength * px / thumbWidth;
        long end = videoLength * (px + wpx) / thumbWidth;
        return new long[]{
                start,
                end
        };
    }

    public boolean isSpeedThumbOffLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) speedThumb.getLayoutParams();
        // A negative margin means the thumb's left edge sits beyond this view's left edge.
        return params.leftMargin < 0;

    }

    public void showRewindMask() {
        if (rewindMaskView == null) {
            rewindMaskView = new CoverLayerView(context);
        }
        if (!rewindAdded) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            thumbnailTimeControl.addView(rewindMaskView, params);
            rewindAdded = true;
        }

        // The mask layer starts at 0 with duration 1, which spans the whole 0..1 timeline. Each
        // call adds another such layer to the mask view.
        CoverLayer coverLayer = new CoverLayer();
        int color = context.getResources().getColor(EffectPresets.REWIND_COLOR);
        coverLayer.startPoint = 0;
        coverLayer.duration = 1;
        coverLayer.color = color;
        rewindLayer = coverLayer;

        rewindMaskView.addLayer(rewindLayer);
    }

    public void updateStickerDuration(float startPoint) {
        if (stickerView != null && currentLayer != null ) {
            // startPoint is the current position. If it moves back by up to 0.1, the layer start
            // follows it. If it moves back further, the layer start jumps to 0. Example: start 0.5
            // and position 0.45 give start 0.45 and duration 0. Start 0.5 and position 0.3 give
            // start 0 and duration 0.3.
            if (startPoint < currentLayer.startPoint) {
                if (currentLayer.startPoint - startPoint > .1) {
                    currentLayer.startPoint = 0;
                } else {
                    currentLayer.startPoint = startPoint;
                }
            }

            currentLayer.duration = startPoint - currentLayer.startPoint;
            stickerView.updateLayer(currentLayer);
        }
    }

    CoverLayer rewindLayer = null;

    public void setIsRewind(boolean isRewind) {
        stickerView.setIsRewind(isRewind);
        stickerView.invalidate();
    }

    public void setStickerVisibility(int visibility) {
        stickerView.setVisibility(visibility);
    }

    public void setRewindMaskVisibility(int visibility) {
        // The mask is created lazily, on the first visibility change.
        if (rewindLayer == null) {
            showRewindMask();
        }
        rewindMaskView.setVisibility(visibility);
    }

    public void setSpeedThumbVisibility(int visibility) {
        speedThumb.setVisibility(visibility);
    }

    public void setStickerLayers(ArrayList<CoverLayer> layers, boolean re) {

        // Replaces the layer list as a whole. The overlay is attached on first use, above any
        // children already in the container.
        if (stickerView == null) {
            return;
        }

        if (!stickerAdded) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            thumbnailTimeControl.addView(stickerView, params);
            stickerAdded = true;
        }

        stickerView.setIsRewind(re);
        stickerView.setLayers(layers);
    }

    public void addStickerLayer(int colorIndex, float startPoint, boolean re) {
        int startColor;
        // Recreates the overlay when it is null. The constructor already creates one, so this only
        // matters if the field is cleared.
        if (stickerView == null) {
            stickerView = new CoverLayerView(context);
        }
        if (!stickerAdded) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            thumbnailTimeControl.addView(stickerView, params);
            stickerAdded = true;
        }
        CoverLayer layer = new CoverLayer();
        // Starts with zero duration; updateStickerDuration grows the layer while playback runs and
        // endStickerLayer closes it.
        startColor = coverColors[colorIndex];
        layer.startPoint = startPoint;
        layer.duration = 0;
        layer.color = startColor;
        currentLayer = layer;

        stickerView.setIsRewind(re);
        stickerView.addLayer(currentLayer);
    }

    public void endStickerLayer(float endPoint) {

        if (stickerView != null && currentLayer != null) {
            // A stretch that ends at or before its start has no extent, so it is removed instead
            // of committed.
            if (endPoint > currentLayer.startPoint) {
                currentLayer.duration = endPoint - currentLayer.startPoint;
                stickerView.commitLayer(currentLayer);
            } else {
                stickerView.removeLayer(currentLayer);
            }
        }

        lastProgress = endPoint;
        // Clearing the layer makes later updateStickerDuration and endStickerLayer calls do
        // nothing until the next addStickerLayer.
        currentLayer = null;
    }

    void markReady() {
        isReady = true;
        // Replays the stored request. If none was made, pendingFlag is false and showSpeedThumb
        // returns at once.
        showSpeedThumb(pendingFlag, pendingImageIndex, pendingProgress);
    }

    public void setVideoLength(long length) {
        videoLength = length;
    }

    /** Takes the newest effect stretch off the timeline (an undone effect). */
    public void removeLastCoverLayer() {
        stickerView.removeLastLayer();
    }

    public void pauseStickers() {
        if (stickerView != null) {
            stickerView.pause();
        }
    }

    void seekVideoToCenterLine() {
        int[] loc = {0, 0};
        thumbnailLayout.getLocationOnScreen(loc);
        LayoutParams params = (LayoutParams) centerLine.getLayoutParams();
        // The inverse of scrollToProgress: the line's center relative to the strip's screen left,
        // divided by the strip width. With the numbers from scrollToProgress, (290-100+10)/800 =
        // 0.25.
        float position = (params.leftMargin - loc[0] + params.width / 2) * 1f / thumbnailLayout.getWidth();
        stateListener.onSeekProgress(position);
        CoreLog.log("SpecialEffectPlayContro", "seekVideoProgress:" + position);
    }

    OnTouchListener centerLineTouchListener = new OnTouchListener() {

        float touchStartX;
        int touchStartMargin;

        // 边距的范围，用于将 Margin 限定在缩略图区域之内
        int minMargin, maxMargin;

        // 上次触摸时的横坐标
        float lastTouchX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int act = event.getAction();
            float touchX = event.getRawX();
            switch (act) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = touchX;
                    // Drag state is captured on DOWN. Each MOVE then adds the finger's raw-X
                    // offset to the starting margin, which avoids drift from rounding between
                    // events.
                    touchStartMargin = ((LayoutParams)centerLine.getLayoutParams()).leftMargin;
                    int[] loc = {0, 0};
                    thumbnailLayout.getLocationOnScreen(loc);
                    // The bounds keep the line's center between the strip's left and right edges
                    // on screen.
                    minMargin = loc[0] - centerLine.getWidth() / 2;
                    maxMargin = loc[0] + thumbnailLayout.getWidth() - centerLine.getWidth() / 2;
                    if (stateListener != null) {
                        stateListener.onTouchDown();
                    }

                    // startSeek and stopSeek on EditEngineManager bracket the drag; UP and CANCEL
                    // both end it, so a cancelled gesture still stops seeking.
                    EditEngineManager.getInstance().startSeek();
                    scaleUpCenterLine();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float diff = touchX - touchStartX;
                    LayoutParams params = (LayoutParams) centerLine.getLayoutParams();
                    int newLeftMargin = (int) (touchStartMargin + diff);
                    params.leftMargin = newLeftMargin;

                    if (params.leftMargin < minMargin) {
                        params.leftMargin = minMargin;
                    } else if (params.leftMargin > maxMargin) {
                        params.leftMargin = maxMargin;
                    }
                    centerLine.setLayoutParams(params);

                    // 保证至少有进度条滑动发生，才回调 seek
                    if (Math.abs(lastTouchX - touchX) > 0) {
                        seekVideoToCenterLine();
                    }
                    lastTouchX = touchX;


                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scaleDownCenterLine();
                    EditEngineManager.getInstance().stopSeek();
                    break;
                default:
                    break;
            }
            // Returning false lets the clickable view's own touch handling run as well.
            return false;
        }
    };

    OnTouchListener speedThumbTouchListener = new OnTouchListener() {
        float touchStartX;
        int touchStartMargin;

        int minMargin, maxMargin;

        float lastTouchX = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int act = event.getAction();
            float touchX = event.getRawX();
            switch (act) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = touchX;
                    // Same offset-from-start drag as the center line, but nothing is reported
                    // while moving; the position is only sent on UP.
                    touchStartMargin = ((LayoutParams)speedThumb.getLayoutParams()).leftMargin;
                    int[] loc = {0, 0};
                    thumbnailLayout.getLocationOnScreen(loc);
                    minMargin = loc[0] - speedThumb.getWidth() / 2;
                    maxMargin = loc[0] + thumbnailLayout.getWidth() - speedThumb.getWidth() / 2;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float diff = touchX - touchStartX;
                    LayoutParams params = (LayoutParams) speedThumb.getLayoutParams();
                    int newLeftMargin = (int) (touchStartMargin + diff);
                    params.leftMargin = newLeftMargin;

                    if (params.leftMargin < minMargin) {
                        params.leftMargin = minMargin;
                    } else if (params.leftMargin > maxMargin) {
                        params.leftMargin = maxMargin;
                    }
                    speedThumb.setLayoutParams(params);

                    break;

                case MotionEvent.ACTION_UP:

                    // Progress comes from the thumb's actual screen position after the drag, using
                    // its center relative to the strip's left edge, divided by the strip width.
                    int[] loc2 = {0, 0};
                    thumbnailLayout.getLocationOnScreen(loc2);
                    float thumbLeft = loc2[0];
                    speedThumb.getLocationOnScreen(loc2);
                    float thumbLeft2 = loc2[0] + speedThumb.getWidth() / 2;
                    float progress = (thumbLeft2 - thumbLeft) / thumbnailLayout.getWidth();
                    stateListener.onSpeedThumbMoved(progress);

                    break;
                // A cancelled drag leaves the thumb wherever it was dragged and reports nothing.
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

}
