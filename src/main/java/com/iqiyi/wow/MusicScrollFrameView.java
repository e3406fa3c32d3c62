/*
 * Shows a fixed strip of video thumbnails with a mask and a playback progress bar on top, inset
 * from the screen edges by configured margins and paddings. The constructors read those sizes and
 * inflate the layout. setPlayerView registers the view as a ProgressListener, so onProgress moves
 * the bar. bindVideo splits the available width into thumbnail cells, gives each cell an equal
 * share of the total duration, installs an adapter with a frame loader, and calls resetPlayback,
 * which needs the player to be set already. release undoes the registration and the adapter.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.view.VideoPlayViewGPU;
import com.iqiyi.videougc.edit.sdk.model.VideoEditData;

public class MusicScrollFrameView extends FrameLayout implements ProgressListener {

    public static final String TAG = "MusicScrollFrameView";
    public static final int DEFAULT_FLAG = 0;
    RecyclerView frameList;
    View mask;
    LinearLayoutManager layoutManager;
    VideoFrameAdapter adapter;
    VideoPlayProgressView progressView;

    /**
     * Cell sizes in pixels: every cell except the last is frameWidth wide, and the last takes the
     * leftover width.
     */
    int frameWidth;
    int frameHeight;
    int lastFrameWidth;
    /**
     * Stays 0 in this class; it is passed to the adapter as its decoration width, so no decoration
     * is drawn.
     */
    int startOffset;
    int screenWidth;

    int leftMargin;
    int rightMargin;
    int leftPadding;
    int rightPadding;

    /**
     * Total video duration, and the share of it that each thumbnail cell stands for.
     */
    long duration;
    int frameCount;
    int frameDuration;


    RecyclerView.OnScrollListener scrollListener;

    VideoPlayViewGPU playerView;

    public MusicScrollFrameView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MusicScrollFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MusicScrollFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MusicScrollFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(context);
    }

    /**
     * Needs playerView to be set. Restarts the player with its current data, then stretches the
     * bar's range between the strip's inner edges with the total duration, and resets the bar.
     */
    public void resetPlayback() {
        playerView.pause();
        playerView.start(playerView.getPlayData());

        progressView.setRange(leftMargin + leftPadding, screenWidth - rightMargin - rightPadding, (int) duration);
        progressView.reset();
    }

    @Override
    public void onProgress(double percent) {
        if (progressView != null) {
            progressView.setProgress(percent);
        }
    }

    //调整控件高度
    public void setHeights(int frameHeight, int progressHeight) {
        int viewHeight;
        int maskHeight;

        // The view takes the taller of the two heights so that both the strip and the bar fit.
        if (frameHeight > progressHeight) {
            viewHeight = frameHeight;
        } else {
            viewHeight = progressHeight;
        }

        // Requires layout params, so the view must already sit in a parent layout.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = viewHeight;
        this.setLayoutParams(layoutParams);

        if (progressView != null) {
            layoutParams = progressView.getLayoutParams();
            layoutParams.height = progressHeight;
            progressView.setLayoutParams(layoutParams);
        }

        if (mask != null) {
            layoutParams = mask.getLayoutParams();
            layoutParams.height = frameHeight;
            // Example: view 80, frame 60 and padding 5 give 80 - 60 - 10 = 10, so the mask gets
            // top and bottom margins of 5 + 5 = 10, which centres it vertically.
            maskHeight = viewHeight - frameHeight - leftPadding * 2;
            if (maskHeight > 0) {
                int margin = maskHeight / 2 + leftPadding;
                // setMargins sets the same params object again, so the height written above also
                // takes effect there.
                setMargins(leftMargin + leftPadding, margin, rightMargin + rightPadding, margin);
            } else {
                mask.setLayoutParams(layoutParams);
            }


        }
    }

    void setMargins(int left, int top, int right, int bottom) {
        if (mask != null) {
            ViewGroup.LayoutParams layoutParams = mask.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) layoutParams;
                params.leftMargin = left;
                params.topMargin = top;
                params.rightMargin = right;
                params.bottomMargin = bottom;
                mask.setLayoutParams(layoutParams);
            }
        }
    }

    void initViews(Context context) {
        screenWidth = ScreenUtils.getScreenWidth();
        startOffset = 0;

        leftMargin = (int) context.getResources().getDimension(R.dimen.vc_music_cut_frame_left_margin);
        rightMargin = (int) context.getResources().getDimension(R.dimen.vc_music_cut_frame_right_margin);
        leftPadding = (int) context.getResources().getDimension(R.dimen.vc_music_cut_frame_left_padding);
        rightPadding = (int) context.getResources().getDimension(R.dimen.vc_music_cut_frame_right_padding);

        LayoutInflater.from(getContext()).inflate(R.layout.vc_view_music_scroll_frame, this);
        frameList = (RecyclerView) findViewById(R.id.scroll_video_frame_view);
        // Horizontal scrolling is turned off, so the strip cannot scroll; all cells must fit the
        // width, which bindVideo's cell count ensures.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        frameList.setLayoutManager(layoutManager);
        // Vertical padding reuses the horizontal values: the left padding on top and the right
        // padding at the bottom.
        frameList.setPadding(leftPadding, leftPadding, rightPadding, rightPadding);

        mask = findViewById(R.id.scroll_video_frame_view_mask);
        // The initial mask inset matches the list padding; setHeights may later move its top and
        // bottom margins.
        setMargins(leftMargin + leftPadding, leftPadding, rightMargin + rightPadding, rightPadding);

        progressView = (VideoPlayProgressView) findViewById(R.id.video_play_progress);
        progressView.setPadding(leftPadding, leftPadding, rightPadding, rightPadding);
    }


    public void bindVideo(VideoEditData editData, boolean dropFist) {
        // With no clips nothing is bound, and any earlier adapter stays in place.
        if (editData == null || editData.videoList == null || editData.videoList.size() < 1) {
            return;
        }

        int availableWidth = getResources().getDisplayMetrics().widthPixels - leftMargin - rightMargin - leftPadding - rightPadding;
        frameWidth = (int) getResources().getDimension(R.dimen.vc_music_cut_frame_width);
        frameHeight = (int) getResources().getDimension(R.dimen.vc_music_cut_frame_height);

        duration = VideoEditData.totalDuration(editData.videoList);
        // Example: 1080 wide minus margins 30 + 30 and paddings 6 + 6 leaves 1008; with 120-wide
        // cells that is ceil(8.4) = 9 cells, the last 1008 - 8*120 = 48 wide, and 30000 ms gives
        // 3333 ms per cell.
        frameCount = (int) Math.ceil(availableWidth * 1.f / frameWidth);
        if (frameCount > 0) {
            lastFrameWidth = availableWidth - (frameCount - 1) * frameWidth;
        }
        frameDuration = (int) (duration * 1.f / frameCount);

        adapter = new VideoFrameAdapter(getContext(), frameCount,
                frameWidth, frameHeight, lastFrameWidth, startOffset, true);
        // Thumbnails come only from the first clip's file, although the duration covers every
        // clip.
        String videoPath = editData.videoList.get(0).mvModel.getPath();
        BitmapFrameLoader bitmapFrameProvider = new BitmapFrameLoader(videoPath, duration,
                frameDuration, frameWidth, frameHeight, dropFist);
        adapter.setFrameProvider(bitmapFrameProvider);
        frameList.setAdapter(adapter);

        resetPlayback();
    }

    /**
     * Hidden while the timeline is dragged, and shown again when the drag ends, reset if
     * requested.
     */
    public void setProgressVisible(boolean visible, boolean reset) {
        if (visible) {
            ViewUtils.show(progressView);
            if (progressView != null && reset) {
                progressView.reset();
            }
        } else {
            ViewUtils.hide(progressView);
        }
    }

    public void release() {
        if (frameList != null) {
            frameList.removeOnScrollListener(scrollListener);
        }
        if (adapter != null) {
            // Releasing the adapter also releases its frame loader.
            adapter.release();
        }
        if (playerView != null) {
            playerView.unregisterVideoPlayListener(this);
        }
    }

    public VideoPlayViewGPU getPlayerView() {
        return playerView;
    }

    /**
     * A player set earlier is unregistered before the new one is added here.
     */
    public void setPlayerView(VideoPlayViewGPU playerView) {
        if (this.playerView != null) {
            this.playerView.unregisterVideoPlayListener(this);
        }
        this.playerView = playerView;
        if (this.playerView != null) {
            this.playerView.registerVideoPlayListener(this);
        }
    }
}
