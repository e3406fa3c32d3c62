/*
 * Shows a fixed row of COVER_COUNT video thumbnails in a non-scrolling horizontal RecyclerView,
 * with a CoverSelectView selector on top. Thumbnail size and side margins are static and computed
 * once from the screen width, so the controller can size its layouts through the static getters.
 * loadThumbs builds the adapter and a BitmapFrameLoader that samples one frame every
 * duration/COVER_COUNT ms, and it gives the selector the same spacing. Selector moves arrive
 * through this view's own listener methods and are passed on to the listener set by
 * setCoverSelectChangeListener.
 */
package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.videougc.edit.sdk.model.VideoEditData;

public class CoverScrollFrameView extends FrameLayout implements CoverSelectView.CoverSelectChangeListener {
    RecyclerView thumbList;
    LinearLayoutManager thumbLayoutManager;
    VideoFrameAdapter thumbAdapter;
    CoverSelectView selectBar;
    public static final String TAG = "CoverScrollFrameView";
    int screenWidth;
    int frameInterval;
    long videoDuration;

    /**
     * These defaults apply until initDimensions replaces them with values based on the screen.
     */
    static int thumbHeight = SizeUtils.dp2px(50);
    static int thumbWidth = SizeUtils.dp2px(61);
    static int leftMargin = SizeUtils.dp2px(15); //列表居中时左侧的长度
    static int rightMargin = SizeUtils.dp2px(15);
    final static int COVER_COUNT = 7;
    CoverSelectView.CoverSelectChangeListener selectListener;
    /**
     * Once true, the first computed sizes are reused for the rest of the process.
     */
    static boolean dimensionsInited = false;
    /**
     * Height-to-width ratio of each thumbnail.
     */
    static float thumbAspectRatio = 1.32f;
    public static int getListWidth(final Context context) {
        initDimensions(context);
        // For example, 141 px thumbnails give a 987 px list.
        return thumbWidth * COVER_COUNT;
    }
    public static int getThumbHeight(final Context context) {
        initDimensions(context);
        return thumbHeight;
    }

    public static int getLeftMargin(final Context context) {
        initDimensions(context);
        return leftMargin;
    }
    public static int getRightMargin(final Context context) {
        initDimensions(context);
        return rightMargin;
    }

    /**
     * Splits the screen width, minus the list margin dimensions, into COVER_COUNT equal rounded
     * thumbs and centres the row. With a 1080 px screen and 45 px margins: thumb 990/7 = 141.43
     * becomes 141, height 141 × 1.32 becomes 186, left margin (1080 − 987)/2 = 46 and right margin
     * 47, so the right side takes the odd pixel.
     */
    static void initDimensions(final Context context) {
        if (dimensionsInited) {
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        thumbWidth = Math.round((screenWidth - (int) context.getResources().getDimension(R.dimen.vc_edit_cover_list_left_margin)
                - (int) context.getResources().getDimension(R.dimen.vc_edit_cover_list_right_margin)) * 1.0f / COVER_COUNT);
        thumbHeight = (int)(thumbWidth * thumbAspectRatio);
        leftMargin = (screenWidth - thumbWidth * COVER_COUNT) / 2;
        rightMargin = screenWidth - leftMargin - thumbWidth * COVER_COUNT;
        dimensionsInited = true;
    }

    public void resetThumbs() {
        if (thumbAdapter != null) {
            thumbAdapter.release();
        }
    }
    @Override
    public void onSelectDragging(float position) {
        if (selectListener != null) {
            selectListener.onSelectDragging(position);
        }
    }

    public void loadThumbs(VideoEditData data, boolean vertical, long videoDuration, String title) {

        // With no video or an empty list, the previous adapter and selector stay as they were.
        if (data == null || data.videoList == null || data.videoList.size() < 1) {
            return ;
        }

        this.videoDuration = videoDuration;
        // Time between sampled frames; for example, 7000 ms / 7 = 1000 ms.
        frameInterval = (int) (this.videoDuration * 1.0f / COVER_COUNT);
        thumbAdapter = new VideoFrameAdapter(getContext(), COVER_COUNT, thumbWidth, thumbHeight, thumbHeight, 0, false);
        // Frames are taken only from the first clip's path, even when videoList holds several
        // clips.
        BitmapFrameLoader frameLoader = new BitmapFrameLoader(
                data.videoList.get(0).path,
                videoDuration,
                frameInterval,
                thumbWidth,
                thumbHeight,
                vertical
        );
        thumbAdapter.setFrameProvider(frameLoader);
        thumbList.setAdapter(thumbAdapter);
        final int count = COVER_COUNT;
        // The selector gets the same thumb size, count and interval, so its positions map onto the
        // thumbnails.
        selectBar.configure(
                thumbWidth,
                thumbHeight,
                count,
                frameInterval,
                this.videoDuration
        );
    }
    /**
     * Does nothing before loadThumbs. With animFlag, the adapter is refreshed only when the path
     * actually changes; without it, the path is stored with no refresh.
     */
    public void selectThumbPath(final String path, boolean animFlag) {
        if (thumbAdapter == null) {
            return;
        }
        if (animFlag) {
            if (!TextUtils.equals(
                    thumbAdapter.getVideoPath(),
                    path
            )) {
                thumbAdapter.setVideoPath(path);
                thumbAdapter.notifyDataSetChanged();
            }
        }
        else {
            thumbAdapter.setVideoPath(path);
        }
    }
    @Override
    public void onSelectChanged(float position) {
        if (selectListener != null) {
            selectListener.onSelectChanged(position);
        }
    }

    class FrameGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
    public CoverScrollFrameView(Context context) {
        super(context);
        initViews(context);
    }

    public CoverScrollFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CoverScrollFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public CoverScrollFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    GestureDetector gestureDetector;
    void initViews(Context context) {
        //第一次由第一个实例调用
        initDimensions(context);
        // This screenWidth is cached per instance, apart from the static sizes.
        screenWidth = ScreenUtils.getScreenWidth();
        LayoutInflater.from(getContext()).inflate(R.layout.vc_view_cover_scroll_frame, this);
        thumbList = (RecyclerView) findViewById(R.id.scroll_cover_frame_view);
        // Horizontal scrolling is turned off, so the row never moves and touches go to the tap
        // handling below.
        thumbLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        thumbList.setLayoutManager(thumbLayoutManager);
        gestureDetector = new GestureDetector(getContext(), new FrameGestureListener());
        thumbList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a tap, the selector jumps to the touch point and the event is consumed.
                if (gestureDetector.onTouchEvent(event)) {
                    if (selectBar != null) {
                        selectBar.moveToTouch(event);
                    }
                    return true;
                }
                return false;
            }
        });
        selectBar = (CoverSelectView) findViewById(R.id.cover_select_bar);
        // Selector events come to onSelectDragging and onSelectChanged here and are forwarded from
        // there.
        selectBar.setCoverSelectChangeListener(this);
    }

    public void setCoverSelectChangeListener(CoverSelectView.CoverSelectChangeListener listener) {
        selectListener = listener;
    }


    public void setSelectStartPosition(int position) {
        if (selectBar != null) {
            selectBar.setSelectStartPosition(position);
        }
    }
    //设置选择指标的起始时间
    public void setSelectStartPositionByTime(long time) {
        if (selectBar != null) {
            selectBar.setSelectStartPositionByTime(time);
        }
    }
}
