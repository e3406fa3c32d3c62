/*
 * Shows a horizontally scrolling strip of video thumbnails under a draggable selection bar, and
 * turns the bar's pixel positions plus the list's scroll offset into a start and end time in
 * milliseconds. loadVideo sizes the thumbnails from the video duration, builds the adapter and the
 * frame loader, configures the bar with matching offsets and plays the initial selection.
 * Releasing a handle or letting a scroll settle both lead to playSelection. playSelection restarts
 * the player on the selected range and passes the range to an outer listener. setPlayerView must
 * be called before any selection is played, because playSelection uses the player without a null
 * check.
 */
package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.MediaInfo;
import com.iqiyi.news.videougc.view.VideoPlayViewGPU;

public class ScrollVideoFrameView extends FrameLayout implements VideoCutSelectBar.RangeChangeListener {
    public static final String TAG = "ScrollVideoFrameView";

    /**
     * Length of video one thumbnail covers while the whole video fits in maxSegments thumbnails.
     */
    static final int SEGMENT_DURATION_MS = 3000;

    /**
     * Number of thumbnails that fill the visible strip; itemWidth is the free width divided by it.
     */
    int maxSegments = 7;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    public static final int EDGE_MARGIN_DP = 15;
    public static final int LEFT_PADDING_DP = 12;
    public static final int RIGHT_PADDING_DP = 12;
    public static final int ITEM_HEIGHT_DP = 60;
    public static final int THUMB_SPACING_DP = 4;

    VideoFrameAdapter adapter;
    VideoCutSelectBar selectBar;
    VideoPlayViewGPU playerView;
    VideoCutSelectBar.RangeChangeListener selectChangeListener;
    RecyclerView.OnScrollListener scrollListener;

    int itemWidth;
    int itemHeight;
    /**
     * Width of the final thumbnail, shorter than itemWidth when the duration is not a whole number
     * of segments.
     */
    int lastItemWidth;
    int thumbSpacing;
    int screenWidth;
    int leftPadding;
    int rightPadding;
    int leftMargin;
    int rightMargin;
    long duration;
    int segmentCount;
    int segmentDuration; // 每个缩略图对应的时长

    int selectionStart = 0;
    int selectionEnd = maxSegments * SEGMENT_DURATION_MS;

    /**
     * The bar's pixel arguments are ignored; times are recomputed from the bar and the scroll
     * offset so the listener receives milliseconds.
     */
    @Override
    public void onSelectionChanged(int start, int end) {
        int[] times = getSelectionTime();
        if(times != null && times.length >= 2 && selectChangeListener != null) {
            selectChangeListener.onSelectionChanged(times[0], times[1]);
        }
    }

    @Override
    public void onSelectionFinished(int start, int end, boolean immediately) {
        playSelection(immediately);
    }

    public ScrollVideoFrameView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ScrollVideoFrameView(@NonNull Context context,
                                @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ScrollVideoFrameView(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollVideoFrameView(@NonNull Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Converts paddings and margins to pixels, inflates the layout and wires the list and the bar.
     * Every constructor runs it, so these fields are set before loadVideo.
     */
    void initView() {
        screenWidth = ScreenUtils.getScreenWidth();
        leftPadding = SizeUtils.dp2px(LEFT_PADDING_DP);
        rightPadding = SizeUtils.dp2px(RIGHT_PADDING_DP);
        thumbSpacing = THUMB_SPACING_DP;

        leftMargin = SizeUtils.dp2px(EDGE_MARGIN_DP);
        rightMargin = SizeUtils.dp2px(EDGE_MARGIN_DP);

        LayoutInflater.from(getContext()).inflate(R.layout.vc_view_scroll_video_frame, this);
        recyclerView = (RecyclerView) findViewById(R.id.scroll_video_frame_view);

        // Horizontal scrolling is allowed only when the video is longer than the maximum cut time.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return duration > UGCConfig.getMaxCutTime();
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        selectBar = (VideoCutSelectBar) findViewById(R.id.video_cut_select_bar);
        selectBar.setRangeChangeListener(this);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Dragging pauses playback; once the scroll settles, the selection is recomputed
                // with the new offset and played again.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:    //滚动结束<停止>
                        playSelection(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:    // 拖动
                        if(playerView != null) {
                            playerView.pause();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Returns without changes when info is null. Example: a 10000 ms video gives ceil(10000/3000)
     * = 4 segments of 3000 ms, with a last thumbnail one third of itemWidth wide. A 30000 ms video
     * gives 10 segments, capped to 7, so each thumbnail covers 30000/7 = 4285 ms and all are full
     * width.
     */
    public void loadVideo(String videoPath, MediaInfo info, boolean playAfterLoaded) {
        if(info == null) {
            return;
        }

        // The display metrics width is used here and shadows the screenWidth field read in
        // initView.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        duration = info.duration;

        // 缩略图个数最多为 maxSegments 个，超出时按总时长均分每个缩略图对应的时长
        segmentCount = (int) Math.ceil(duration * 1.0f / SEGMENT_DURATION_MS);

        boolean exceedsMaxSegments;
        if(segmentCount > maxSegments) {
            segmentCount = maxSegments;
            segmentDuration = (int) (duration * 1.0f / segmentCount);
            exceedsMaxSegments = true;
        } else {
            segmentDuration = SEGMENT_DURATION_MS;
            exceedsMaxSegments = false;
        }

        itemHeight = SizeUtils.dp2px(ITEM_HEIGHT_DP);
        int barHeight = itemHeight + VideoCutSelectBar.BORDER_WIDTH * 2;

        // Splits the strip width left after both margins and paddings evenly; e.g. 1080 px minus
        // 162 px of edges gives 918/7 = 131 px per thumbnail.
        itemWidth = (screenWidth - leftMargin - rightMargin - leftPadding - rightPadding) / maxSegments;

        // A zero duration gives zero segments and leaves lastItemWidth at its previous value.
        if(segmentCount > 0) {
            // 最后一帧的宽度，如果不是整数倍，按比例计算缩略图宽度
            lastItemWidth = exceedsMaxSegments ? itemWidth : (int) ((duration - (segmentCount - 1) * SEGMENT_DURATION_MS) * 1.0f / SEGMENT_DURATION_MS * itemWidth);
        }

        // For scrollable videos, the pixels lost to integer division are split between the two
        // margins to centre the strip; in the example above, the single leftover pixel goes to the
        // right margin.
        if(duration > UGCConfig.getMaxCutTime()) {
            int remainedMargins = screenWidth - leftMargin - leftPadding - maxSegments * itemWidth - rightPadding - rightMargin;

            if (remainedMargins > 0) {
                int start = remainedMargins / 2;
                leftMargin += start;
                rightMargin += remainedMargins - start;
            }
        }

        adapter = new VideoFrameAdapter(getContext(), segmentCount, itemWidth, itemHeight, lastItemWidth, thumbSpacing, true);

        // 加载缩略图
        BitmapFrameLoader frameLoader = new BitmapFrameLoader(videoPath, info.duration, segmentDuration, itemWidth, itemHeight, playAfterLoaded);

        adapter.setFrameProvider(frameLoader);

        // The left padding lines the first thumbnail up with the bar's start handle. The right
        // padding is the screen width minus that left offset and the full maxSegments strip width.
        recyclerView.setPadding(leftPadding + leftMargin, 0, screenWidth - leftMargin - leftPadding - maxSegments * itemWidth, 0);

        recyclerView.setAdapter(adapter);

        // Passes the list's paddings as the bar's icon widths and the margins as its paddings, so
        // the bar's start x equals the first thumbnail's x.
        selectBar.configure(barHeight, itemWidth, segmentDuration, duration, segmentCount, lastItemWidth, leftPadding, rightPadding, leftMargin, rightMargin);
        selectBar.setVisibility(VISIBLE);

        // If the list has no laid-out child yet, getSelectionTime returns null and nothing plays.
        playSelection(false);
    }

    /**
     * Stores the computed range, restarts the player on its current play data between those times,
     * then reports the range with the given immediately flag.
     */
    public void playSelection(boolean immediately) {
        int[] times = getSelectionTime();
        if(times == null || times.length < 2) return;

        selectionStart = times[0];
        selectionEnd = times[1];

        playerView.pause();
        playerView.start(playerView.getPlayData(), selectionStart, selectionEnd);

        if(selectChangeListener != null) {
            selectChangeListener.onSelectionFinished(selectionStart, selectionEnd, immediately);
        }
    }

    /**
     * Detaches the scroll listener and lets the adapter release its resources; the player is left
     * as it is.
     */
    public void release() {
        if(recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        if(adapter != null) {
            adapter.release();
        }
    }

    /**
     * Pixel width of all thumbnails together, used to map pixels to time; e.g. 3 items of 131 px
     * plus a 43 px last one give 436.
     */
    float getListRange() {
        if(segmentCount <= 0) {
            return 0f;
        }

        return segmentCount == 1 ? lastItemWidth : (segmentCount - 1) * itemWidth + lastItemWidth;
    }

    /**
     * Returns null before the list has a child. Start time is the bar's start x, minus the list's
     * left offset, plus the scroll offset, scaled by duration over getListRange. End time adds the
     * bar span plus one pixel, scaled the same way. Example: zero offset and scroll and a 217 px
     * span over 436 px of a 10000 ms video give 0 to (218/436)*10000 = 5000 ms. Ranges longer than
     * the maximum cut time are shortened at the end.
     */
    public int[] getSelectionTime() {
        if (recyclerView.getChildAt(0) == null) return null;

        float start = selectBar.getStartIndex();
        float end = selectBar.getEndIndex();

        float distance = getListRange();

        int startSelectTime = (int) (((start - leftPadding - leftMargin) * 1.0f + recyclerView.computeHorizontalScrollOffset() * 1.0f) / distance * duration);
        int endSelectTime = (int) ((end - start + 1.0f) / distance * duration) + startSelectTime;
        int selectTimeRange = endSelectTime - startSelectTime;

        if (selectTimeRange > UGCConfig.getMaxCutTime()) {
            endSelectTime = (int) (startSelectTime + UGCConfig.getMaxCutTime());
        }

        return new int[]{startSelectTime, endSelectTime};
    }

    public void setPlayerView(VideoPlayViewGPU playerView) {
        this.playerView = playerView;
    }

    public void setSelectChangeListener(VideoCutSelectBar.RangeChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }
}
