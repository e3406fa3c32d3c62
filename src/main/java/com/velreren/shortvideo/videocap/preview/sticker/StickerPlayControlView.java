/*
 * Implements a sticker timeline editor: a strip of video thumbnails, a draggable playhead line,
 * one StickerBarView per sticker key laid over the strip, and two handles that trim the selected
 * bar. Pixel positions map linearly to time through the strip width and videoLength, so a bar's
 * leftMargin and width encode its start and end time. Touches on the playhead or handles change
 * layout margins, wrap the drag in EditEngineManager startSeek/stopSeek, and report through
 * OnStateChangeListener (progress, selection, play click, drag start) and OnTimeChangedListener (a
 * bar's new start and end). Callers should build the strip with addThumbnails and call
 * setVideoLength before adding stickers, because bar widths and time conversions depend on both.
 */
package com.velreren.shortvideo.videocap.preview.sticker;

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
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.entity.Sticker;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.EditEngineManager;
import com.velreren.shortvideo.videocap.utils.VideoMaterial;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.context.BaseCoreSwitches;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The selected bar lives in selectedSticker; the drag handles are visible only while it is
 * non-null, and updateDragHandles places them from that bar's layout params.
 */
public class StickerPlayControlView extends RelativeLayout implements View.OnClickListener {


    /*整个thumbnails的宽度*/
    int timelineWidth;
    /*每个thumbnail的宽度*/
    int thumbWidthPx;

    /**
     * Thumbnail cell size in dp; itemWidthDp is read once in init, so changing it after
     * construction leaves thumbWidthPx unchanged, while itemHeightDp is read on every
     * addThumbnails call.
     */
    public static int itemWidthDp = 21;
    public static int itemHeightDp = 30;
    /**
     * Divisor-side length for every pixel-to-time conversion, in the same unit as Sticker
     * startTime and endTime; set only by setVideoLength.
     */
    long videoLength;
    //选中状态的sticker view
    StickerBarView selectedSticker;

    Context context;
    RelativeLayout timeControlLayout;
    LinearLayout thumbnailLayout;
    FrameLayout centerLine;
    View dragLeft, dragRight;
    LottieAnimationView playPauseView;
    /**
     * Each value is also a child of timeControlLayout; removeSticker and setStickers update the
     * map and the layout together.
     */
    Map<String, StickerBarView> stickers = new HashMap<>();

    OnTimeChangedListener timeChangedListener;
    OnStateChangeListener stateChangeListener;

    /**
     * Shared by all instances and filled asynchronously by the static loader; while still null,
     * startPlay and stopPlay only flip the playing flag.
     */
    static LottieComposition playComposition;
    static LottieComposition pauseComposition;
    int touchSlop;
    boolean playing;
    /**
     * Both stay zero until setVideoLength runs, so a bar added before then gets zero width and the
     * handles can close it completely.
     */
    int minStickerWidth;
    int defaultStickerWidth;

    public StickerPlayControlView(Context context) {
        this(context, null);
    }

    public StickerPlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerPlayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    static {
        // Runs once when the class is loaded, so BaseCoreSwitches.appContext must already be set
        // at that moment.
        loadLottieAnimations();
    }

    private static void loadLottieAnimations() {
        // Each asset loads in the background and its callback stores the result, so the two
        // compositions can arrive in either order.
        LottieComposition.Factory.fromAssetFileName(BaseCoreSwitches.appContext, "sv_sticker_play.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                playComposition = composition;
            }
        });
        LottieComposition.Factory.fromAssetFileName(BaseCoreSwitches.appContext, "sv_sticker_pause.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition c) {
                pauseComposition = c;
            }
        });
    }

    int dpToPx(float dp) {
        return SVDisplayUtils.dip2px(context, dp);
    }

    void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        // Fixed cell width in px; it sets the thumbnail size, the timeline width and, through
        // setVideoLength, the minimum and default bar widths.
        thumbWidthPx = dpToPx(itemWidthDp);
        LayoutInflater.from(context).inflate(R.layout.sticker_play_progress_view, this);
        timeControlLayout = findViewById(R.id.rl_thumbnail_time_control);
        thumbnailLayout = findViewById(R.id.ll_thumbnail_layout);
        playPauseView = findViewById(R.id.ppq_video_play_pause_view);
        centerLine = findViewById(R.id.vCenterLine);
        dragLeft = findViewById(R.id.vDragLeft);
        dragRight = findViewById(R.id.vDragRight);

        playPauseView.setOnClickListener(this);

        // Clickable matters most for the playhead: its touch listener returns false, so the view's
        // own touch handling has to claim the down event for the move and up events to keep
        // arriving.
        centerLine.setClickable(true);
        centerLine.setOnTouchListener(centerLineListener);
        dragLeft.setClickable(true);
        dragLeft.setOnTouchListener(dragLeftListener);
        dragRight.setClickable(true);
        dragRight.setOnTouchListener(dragRightListener);

    }

    /**
     * Appends totalCount placeholder cells and then widens timeControlLayout to match, so bars and
     * the strip share one width; for example 60 cells of 63 px give a 3780 px timeline.
     */
    public void addThumbnails(long totalCount) {
        long count = 0;
        while (count < totalCount) {
            SimpleDraweeView v = new SimpleDraweeView(context);
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            v.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Dark placeholder shown until setThumbnail or loadThumbnails fills the cell.
            v.setImageDrawable(new ColorDrawable(0xFF222222));

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(thumbWidthPx, dpToPx(itemHeightDp));
            p.gravity = Gravity.CENTER_VERTICAL;
            thumbnailLayout.addView(v, p);
            count++;
        }
        RelativeLayout.LayoutParams timeLayParam = (RelativeLayout.LayoutParams) timeControlLayout.getLayoutParams();
        // Counts only this call's cells, so a second call sets the width from its own count rather
        // than from the whole strip.
        this.timelineWidth = (int) (thumbWidthPx * totalCount);
        timeLayParam.width = timelineWidth;
        timeControlLayout.setLayoutParams(timeLayParam);
    }

    /**
     * Fills the cell at index count; an index past the last cell or a null bitmap leaves the strip
     * unchanged.
     */
    public void setThumbnail(Bitmap bitmap, int count) {
        SimpleDraweeView drawee = (SimpleDraweeView) thumbnailLayout.getChildAt(count);
        if (drawee != null) {
            if (bitmap != null) {
                drawee.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Assigns each thumbnail cell to a material in order, giving every material the remaining
     * cells divided by the remaining materials; the list must not be empty, or the division by
     * zero throws.
     */
    public void loadThumbnails(List<VideoMaterial> videoMaterials) {
        int j = 0;
        int totalVideoCount = thumbnailLayout.getChildCount();
        int totalMateriaCount = videoMaterials.size();
        int count = 0;
        //把剩余的缩略图平均分给剩余的素材
        while (j < totalVideoCount) {
            int remainMateriaCount = totalMateriaCount - count;
            int remainVideoCount = totalVideoCount - j;
            // Example with 10 cells and 3 materials: 10/3=3, then 7/2=3, then 4/1=4, so the last
            // material takes the remainder; with 2 cells and 3 materials the first gets 0 and is
            // skipped.
            int avgVideoForEachMatria = remainVideoCount / remainMateriaCount;

            int clipVideoIdPerMateria = 0;
            while (clipVideoIdPerMateria < avgVideoForEachMatria) {
                String firstFramePath = videoMaterials.get(count).path;
                // Decodes one still preview frame resized to a square of the cell width, so a
                // large or animated source still yields a small static thumbnail.
                ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
                        .setForceStaticImage(true)
                        .setDecodePreviewFrame(true)
                        .build();
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.fromFile(new File(firstFramePath)))
                        .setResizeOptions(new ResizeOptions(thumbWidthPx, thumbWidthPx))
                        .setAutoRotateEnabled(true)
                        .setImageDecodeOptions(imageDecodeOptions)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(false)
                        .build();
                SimpleDraweeView drawee = (SimpleDraweeView) thumbnailLayout.getChildAt(j);
                drawee.setController(controller);
                j++;
                clipVideoIdPerMateria++;
            }
            count++;
        }
    }

    public void startPlay() {
        // Repeat calls return early so the play animation is not restarted.
        if (playing) return;
        playing = true;
        playPauseView.cancelAnimation();

        // If the composition has not loaded yet, the flag still changes but the icon does not
        // animate.
        if (playComposition != null) {
            playPauseView.setComposition(playComposition);
            playPauseView.playAnimation();
        }
    }

    /**
     * onProgressChanged gets the playhead as a fraction of strip width, onStickerSelected fires
     * only when a bar is tapped, onPlayClicked forwards the button without changing the playing
     * state, and onDragStarted fires when a playhead drag begins.
     */
    public interface OnStateChangeListener {
        void onProgressChanged(float progress);

        void onStickerSelected(String key);

        void onPlayClicked();

        void onDragStarted();
    }

    /**
     * startEnd holds the start time at index 0 and the end time at index 1, in videoLength units.
     */
    public interface OnTimeChangedListener {
        void onStickerTimeChanged(String key, long[] startEnd);
    }

    public void stopPlay() {
        if (!playing) return;
        playing = false;
        playPauseView.cancelAnimation();

        if (pauseComposition != null) {
            playPauseView.setComposition(pauseComposition);

            playPauseView.playAnimation();
        }
    }

    /**
     * Playhead centre minus the strip's on-screen left edge; for example a line left of 500 with
     * width 20 and a strip at screen x 40 gives 500+10-40=470.
     */
    public int getCurrentPlayPosition() {
        int[] loc = new int[2];
        thumbnailLayout.getLocationOnScreen(loc);
        return centerLine.getLeft() + centerLine.getWidth() / 2 - loc[0];
    }

    public boolean hasStickers() {
        return stickers != null && stickers.size() > 0;
    }

    @Override
    public void onClick(View v) {

        // Only the play button is registered here; toggling is left to the listener, which must
        // call startPlay or stopPlay itself.
        if (v.getId() == R.id.ppq_video_play_pause_view) {
            if (stateChangeListener != null) stateChangeListener.onPlayClicked();
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener timeChangedListener) {
        this.timeChangedListener = timeChangedListener;
    }

    /*************************************public feature methods*************************************************/

    /**
     * 设置指定ID的sticker获取焦点
     */
    public void setStickerFocused(String key) {
        // Clearing first hides the handles, so an unknown key leaves nothing selected and no
        // handles shown.
        this.clearSelection();
        StickerBarView sticker = stickers.get(key);
        if (sticker != null) {
            sticker.setFocusState(true);
            sticker.bringToFront();
            // Moves the playhead to the bar's start and reports progress, but unlike a tap it does
            // not call onStickerSelected.
            moveCenterLineToSticker(sticker);
            notifyCenterLinePosition();
            this.selectedSticker = sticker;
            updateDragHandles();
        }
    }

    public void addSticker(String key) {
        for (StickerBarView s2 : stickers.values()) {
            s2.setFocusState(false);
        }

        StickerBarView sticker = new StickerBarView(context);
        sticker.setKey(key);

        RelativeLayout.LayoutParams stickerLayout = new RelativeLayout.LayoutParams(Math.max(minStickerWidth, defaultStickerWidth), SVDisplayUtils.dip2px(getContext(), 30));
        // Starts the bar at the playhead unless it would run past the strip end, then right-aligns
        // it; for example a strip of 1260, playhead 1150 and bar 176 give 1260-1150=110<176, so
        // leftMargin is 1084.
        stickerLayout.leftMargin = thumbnailLayout.getWidth() - getCurrentPlayPosition() < Math.max(minStickerWidth, defaultStickerWidth) ? thumbnailLayout.getWidth() - Math.max(minStickerWidth, defaultStickerWidth) : getCurrentPlayPosition();

        stickerLayout.addRule(RelativeLayout.CENTER_VERTICAL);

        // The bar is given the timeline width, which it can use to limit its own geometry.
        sticker.setParentWidth(this.timelineWidth);
        sticker.setFocusState(true);
        timeControlLayout.addView(sticker, stickerLayout);

        //更新当前选中状态的sticker,以及拖动手柄的位置
        this.selectedSticker = sticker;
        // The new bar becomes the selection, so the handles move onto its edges.
        updateDragHandles();

        sticker.setOnClickListener(stickerClickListener);
        stickers.put(key, sticker);

        if (timeChangedListener != null) {
            // Reports the start and end derived from the new bar's pixels, so the caller learns
            // the time span chosen by default.
            timeChangedListener.onStickerTimeChanged(key, getStickerTimeRange(sticker));
        }
    }

    public void removeSticker(String key) {
        View stickerView = stickers.get(key);
        if (stickerView == null) return;
        stickers.remove(key);
        timeControlLayout.removeView(stickerView);
        // Drops the selection and hides the handles only when the selected sticker was removed.
        if (stickerView == selectedSticker) clearSelection();
    }

    /**
     * 设置视频时长,并计算sticker的最小宽度和默认宽度
     */
    public void setVideoLength(long length) {
        this.videoLength = length;
        // Minimum width scales inversely with length; for thumbWidthPx 63 and length 28000 it is
        // 63*14*2000/28000=63, and the default is 63*2.8 truncated to 176. length must be non-zero
        // or the long division throws.
        minStickerWidth = (int) (thumbWidthPx * 14 * 2000 / length);
        defaultStickerWidth = (int) (thumbWidthPx * 2.8000000000000003);
        CoreLog.log("StickerPlayControlView", "sticker = " + minStickerWidth + ", " + defaultStickerWidth);
    }

    public void moveRightHandleAndNotify(StickerBarView sticker) {
        moveCenterLineToRightOfSticker(sticker);
        if (timeChangedListener != null)
            timeChangedListener.onStickerTimeChanged(sticker.getKey(), getStickerTimeRange(sticker));

        notifyCenterLinePosition();
    }

    public void moveCenterLineAndNotify(StickerBarView sticker) {
        moveCenterLineToSticker(sticker);
        if (timeChangedListener != null)
            timeChangedListener.onStickerTimeChanged(sticker.getKey(), getStickerTimeRange(sticker));

        notifyCenterLinePosition();
    }

    public void setProgress(float p) {
        int w = thumbnailLayout.getMeasuredWidth();
        int[] loc = new int[2];
        thumbnailLayout.getLocationOnScreen(loc);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLine.getLayoutParams();
        // Inverse of notifyCenterLinePosition; for p=0.5, strip width 1260, strip screen x 40 and
        // line width 20 the margin is 40+630-10=660.
        params.leftMargin = loc[0] + (int) (p * w) - params.width / 2;
        centerLine.setLayoutParams(params);
    }

    public void setStickerText(String key, String text) {
        StickerBarView sticker = stickers.get(key);
        if (sticker != null) {
            sticker.setText(text);
        }
    }

    /**
     * Rebuilds every bar from the list, dropping the selection and all previous bars first;
     * setVideoLength must have run so videoLength is non-zero.
     */
    public void setStickers(List<Sticker> stickerList) {
        clearSelection();
        timeControlLayout.removeAllViews();
        stickers.clear();
        int thumbnailLayoutWidth = thumbnailLayout.getMeasuredWidth();
        for (Sticker s : stickerList) {
            StickerBarView v = new StickerBarView(context);
            v.setKey(s.key);

            RelativeLayout.LayoutParams stickerLayou = new LayoutParams(
                    Math.max(minStickerWidth, defaultStickerWidth),
                    SVDisplayUtils.dip2px(getContext(), 30));
            // Example with startTime 2000, endTime 5000, strip 1260 and length 20000: left is 126
            // and width is 315-126=189, replacing the default width given above.
            stickerLayou.leftMargin = (int) (s.startTime * thumbnailLayoutWidth / videoLength);
            stickerLayou.width = (int) (s.endTime * thumbnailLayoutWidth / videoLength - stickerLayou.leftMargin);
            stickerLayou.addRule(RelativeLayout.CENTER_VERTICAL);

            // Bars built here are not focused and no handles are shown until one is tapped or
            // setStickerFocused is called.
            v.setText(s.text);
            v.setParentWidth(this.timelineWidth);
            timeControlLayout.addView(v, stickerLayou);
            v.setOnClickListener(stickerClickListener);
            stickers.put(s.key, v);
            if (timeChangedListener != null)
                timeChangedListener.onStickerTimeChanged(s.key, new long[]{s.startTime, s.endTime});
        }
    }

    /**
     * Writes each bar's pixel-derived start and end back into the matching Sticker; every key in
     * the list must have a bar here, since a missing one reaches getStickerTimeRange as null.
     */
    public void updateStickerTimes(List<Sticker> stickers) {
        for (Sticker sticker : stickers) {
            StickerBarView sv = this.stickers.get(sticker.key);
            long[] times = getStickerTimeRange(sv);
            sticker.startTime = times[0];
            sticker.endTime = times[1];

        }
    }

    public void clearSelection() {
        if (selectedSticker != null) {
            selectedSticker.setFocusState(false);
            selectedSticker = null;
        }
        // INVISIBLE keeps the handles in the layout, so their size stays available when
        // updateDragHandles shows them again.
        dragLeft.setVisibility(INVISIBLE);
        dragRight.setVisibility(INVISIBLE);
    }

    public void moveCenterLineToSticker(StickerBarView sticker) {
        moveCenterLineToView(sticker);
    }

    void moveCenterLineToView(View stickerView) {
        int[] l = new int[2];
        stickerView.getLocationOnScreen(l);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLine.getLayoutParams();
        // Puts the line's centre 5 px inside the view's left edge, using the view's screen x as
        // the margin origin.
        params.leftMargin = l[0] - params.width / 2 + 5;
        centerLine.setLayoutParams(params);
    }

    void moveCenterLineToRightOfView(View stickerView) {
        int[] l = new int[2];
        stickerView.getLocationOnScreen(l);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLine.getLayoutParams();
        // Puts the line's centre 5 px inside the view's right edge.
        params.leftMargin = l[0] + stickerView.getWidth() - params.width / 2 - 5;
        centerLine.setLayoutParams(params);
    }

    public void moveCenterLineToRightOfSticker(StickerBarView stickerView) {
        moveCenterLineToRightOfView(stickerView);
    }

    /**
     * Tapping a bar selects it, shows its handles, moves the playhead to its start and reports
     * both progress and the selected key.
     */
    View.OnClickListener stickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearSelection();
            selectedSticker = (StickerBarView) v;
            selectedSticker.setFocusState(true);
            updateDragHandles();
            // Brings the bar to the front so it draws over any overlapping bar and receives
            // touches first.
            selectedSticker.bringToFront();
            moveCenterLineToSticker(selectedSticker);
            notifyCenterLinePosition();
            if (stateChangeListener != null)
                stateChangeListener.onStickerSelected(selectedSticker.getKey());
        }
    };

    void notifyCenterLinePosition() {
        int[] loc = new int[2];
        thumbnailLayout.getLocationOnScreen(loc);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLine.getLayoutParams();
        // Example: margin 500, strip screen x 40, line width 20 and strip width 1260 give
        // (500-40+10)/1260, about 0.373.
        float progress = (float) (params.leftMargin - loc[0] + params.width / 2) / thumbnailLayout.getWidth();
        if (stateChangeListener != null)
            stateChangeListener.onProgressChanged(progress);
    }

    void scaleUpCenterLine() {
        // Clearing first makes the new scale start from the current state instead of stacking on a
        // running animation.
        centerLine.getChildAt(0).clearAnimation();
        ScaleAnimation s = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        s.setDuration(200);
        // Fill-after keeps the marker enlarged for the whole drag; scaleDownCenterLine returns it
        // to normal size.
        s.setFillAfter(true);
        centerLine.getChildAt(0).startAnimation(s);
    }

    void scaleDownCenterLine() {
        centerLine.getChildAt(0).clearAnimation();
        ScaleAnimation s = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        s.setDuration(200);
        s.setFillAfter(false);
        centerLine.getChildAt(0).startAnimation(s);
    }

    void updateDragHandles() {
        if (selectedSticker != null) {
            dragLeft.setVisibility(VISIBLE);
            dragRight.setVisibility(VISIBLE);

            ViewGroup.LayoutParams stickerLayoutParams = selectedSticker.getLayoutParams();
            RelativeLayout.LayoutParams stickerLayout = (RelativeLayout.LayoutParams) stickerLayoutParams;
            ViewGroup.MarginLayoutParams dragLeftLayout = (ViewGroup.MarginLayoutParams) dragLeft.getLayoutParams();
            // Centres the handle on the bar's left edge, turning the bar margin, which is relative
            // to timeControlLayout, into this view's coordinates with timeControlLayout.getLeft().
            dragLeftLayout.leftMargin = stickerLayout.leftMargin + timeControlLayout.getLeft() - dragLeft.getWidth() / 2;

            ViewGroup.MarginLayoutParams dragRightLayout = (ViewGroup.MarginLayoutParams) dragRight.getLayoutParams();
            dragRightLayout.leftMargin = stickerLayout.leftMargin + stickerLayout.width + timeControlLayout.getLeft() - dragRight.getWidth() / 2;
            // The margins were changed in place without setLayoutParams, so a relayout is
            // requested explicitly.
            dragLeft.requestLayout();
            dragRight.requestLayout();
        }
    }

    /**
     * @return [0]: startTime<br>
     * [1]:endTime<br>
     */
    long[] getStickerTimeRange(StickerBarView sticker) {
        // Maps the bar's pixels to time through the strip's measured width; for left 126, width
        // 176, strip 1260 and length 20000 it returns 2000 and 302*20000/1260, truncated to 4793.
        ViewGroup.LayoutParams stickerLayoutParams = sticker.getLayoutParams();
        RelativeLayout.LayoutParams stickerLayout = (RelativeLayout.LayoutParams) stickerLayoutParams;
        int left = stickerLayout.leftMargin;
        int width = stickerLayout.width;
        int mw = thumbnailLayout.getMeasuredWidth();
        return new long[]{left * videoLength / mw, (left + width) * videoLength / mw};
    }

    /*********************************touch listeners*****************************************/

    View.OnTouchListener dragLeftListener = new View.OnTouchListener() {
        float downX, rawX;
        int minLeft, maxLeft, startX, startWidth;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Without a selected bar the gesture is consumed and ignored.
            if (selectedSticker == null) return true;

            int action = event.getAction();
            rawX = event.getRawX();
            ViewGroup.MarginLayoutParams selfLayoutParams = (ViewGroup.MarginLayoutParams) dragLeft.getLayoutParams();
            ViewGroup.MarginLayoutParams stickerLayoutParams = (ViewGroup.MarginLayoutParams) selectedSticker.getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The left handle can reach the timeline start and must stay at least
                    // minStickerWidth left of the right handle, so the bar cannot shrink below the
                    // minimum.
                    minLeft = timeControlLayout.getLeft() - dragLeft.getWidth() / 2;
                    maxLeft = dragRight.getLeft() - minStickerWidth;

                    startWidth = stickerLayoutParams.width;
                    downX = rawX;
                    startX = selfLayoutParams.leftMargin;
                    EditEngineManager.getInstance().startSeek();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = rawX - downX;
                    selfLayoutParams.leftMargin = (int) (startX + dx);
                    selfLayoutParams.leftMargin = selfLayoutParams.leftMargin >= minLeft ? selfLayoutParams.leftMargin : minLeft;
                    selfLayoutParams.leftMargin = selfLayoutParams.leftMargin <= maxLeft ? selfLayoutParams.leftMargin : maxLeft;
                    // The right edge stays fixed, so width grows by what the left edge moves; for
                    // startX 100, width 200 and dx -30 the margin is 70 and the width is 230.
                    stickerLayoutParams.width = startWidth + startX - selfLayoutParams.leftMargin;

                    // Converts the handle margin back to the bar's margin relative to
                    // timeControlLayout, the reverse of updateDragHandles.
                    stickerLayoutParams.leftMargin = selfLayoutParams.leftMargin - timeControlLayout.getLeft() + selfLayoutParams.width / 2;

                    selectedSticker.setLayoutParams(stickerLayoutParams);
                    dragLeft.setLayoutParams(selfLayoutParams);
                    // The playhead tracks the left edge during the drag, but listeners are
                    // notified only on release.
                    moveCenterLineToSticker(selectedSticker);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // On release, listeners receive the bar's new time range and the playhead's
                    // progress before seeking stops.
                    moveCenterLineAndNotify(selectedSticker);
                    EditEngineManager.getInstance().stopSeek();
                    break;
            }
            return true;
        }
    };

    View.OnTouchListener dragRightListener = new View.OnTouchListener() {
        float downX, rawX;
        int minLeft, maxLeft, startX, startWidth;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (selectedSticker == null) return true;
            int action = event.getAction();
            rawX = event.getRawX();
            ViewGroup.MarginLayoutParams selfLayoutParams = (ViewGroup.MarginLayoutParams) dragRight.getLayoutParams();
            ViewGroup.MarginLayoutParams stickerLayoutParams = (ViewGroup.MarginLayoutParams) selectedSticker.getLayoutParams();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = rawX;
                    startX = selfLayoutParams.leftMargin;
                    startWidth = stickerLayoutParams.width;
                    // The right handle must stay at least minStickerWidth right of the left handle
                    // and cannot pass the timeline end.
                    minLeft = dragLeft.getLeft() + minStickerWidth;
                    maxLeft = timeControlLayout.getLeft() + timeControlLayout.getWidth() - dragLeft.getWidth() / 2;
                    EditEngineManager.getInstance().startSeek();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = rawX - downX;
                    selfLayoutParams.leftMargin = (int) (startX + dx);
                    selfLayoutParams.leftMargin = selfLayoutParams.leftMargin >= minLeft ? selfLayoutParams.leftMargin : minLeft;
                    selfLayoutParams.leftMargin = selfLayoutParams.leftMargin <= maxLeft ? selfLayoutParams.leftMargin : maxLeft;


                    // Only the width changes, so the left edge stays fixed; for startX 400, width
                    // 200 and dx 50 the width becomes 250.
                    stickerLayoutParams.width = startWidth + selfLayoutParams.leftMargin - startX;
                    selectedSticker.setLayoutParams(stickerLayoutParams);
                    dragRight.setLayoutParams(selfLayoutParams);

                    // The playhead follows the right edge while dragging, so the preview can show
                    // the end frame.
                    moveCenterLineToRightOfSticker(selectedSticker);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Reports the final time range and the progress at the bar's right edge, then
                    // stops seeking.
                    moveRightHandleAndNotify(selectedSticker);
                    EditEngineManager.getInstance().stopSeek();
                    break;
            }

            return true;
        }
    };
    View.OnTouchListener centerLineListener = new View.OnTouchListener() {

        float downRawX, rawX;
        int minLeft, maxLeft, startX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            rawX = event.getRawX();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = rawX;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLine.getLayoutParams();
                    startX = params.leftMargin;
                    int[] thumbnailLoc = new int[2];
                    thumbnailLayout.getLocationOnScreen(thumbnailLoc);
                    // Bounds keep the line's centre inside the thumbnail strip, from its on-screen
                    // left edge to its right edge.
                    minLeft = thumbnailLoc[0] - centerLine.getWidth() / 2;
                    maxLeft = thumbnailLoc[0] + thumbnailLayout.getWidth() - centerLine.getWidth() / 2;
                    if (stateChangeListener != null)
                        stateChangeListener.onDragStarted();
                    EditEngineManager.getInstance().startSeek();

                    scaleUpCenterLine();

                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = rawX - downRawX;
                    RelativeLayout.LayoutParams centeLineParam = (RelativeLayout.LayoutParams) centerLine.getLayoutParams();
                    centeLineParam.leftMargin = (int) (startX + dx);
                    centeLineParam.leftMargin = centeLineParam.leftMargin >= minLeft ? centeLineParam.leftMargin : minLeft;
                    centeLineParam.leftMargin = centeLineParam.leftMargin <= maxLeft ? centeLineParam.leftMargin : maxLeft;

                    centerLine.setLayoutParams(centeLineParam);
                    // Progress is reported on every move, so the listener can seek continuously
                    // while dragging.
                    notifyCenterLinePosition();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scaleDownCenterLine();
                    EditEngineManager.getInstance().stopSeek();

                    break;
            }
            // Returning false lets the clickable view's own touch handling consume the stream, so
            // move and up events still arrive.
            return false;
        }
    };
}
