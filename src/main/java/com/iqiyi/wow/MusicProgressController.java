/*
 * Drives the music cut panel of the video editor: it finds the panel's views, shows the panel when
 * music is bound, and turns drags on the note timeline into a cut range. bindMusic stores the edit
 * data and draft, hands the player to the scroll frame, then calls setupMusicNote, which sets the
 * timeline's durations and start and installs its drag callbacks. Each drag end with a music edit
 * rebuilds cutMusicInfo. The save listener copies that cut into the edit data and draft, while the
 * cancel listener calls playPreview. Calling resetMusicStart before bindMusic makes the next setup
 * keep the reset start.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.CutMusicInfo;
import com.iqiyi.news.videougc.common.bean.DraftModel;
import com.iqiyi.news.videougc.view.VideoPlayViewGPU;
import com.iqiyi.videougc.edit.sdk.model.VideoEditData;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MusicProgressController {

    protected ViewGroup container;
    protected MusicNoteTimelineView noteView;
    protected MusicScrollFrameView scrollFrame;
    protected TextView saveView;
    protected TextView cancelView;
    protected TextView titleView;
    protected TextView startPositionView;

    protected VideoEditData editData;
    /**
     * This field and the following ones are read directly by SaveClickListener when save is
     * clicked.
     */
    DraftModel draftModel;
    /**
     * The last cut built by a drag end with a music edit; it stays null until the first such drag.
     */
    CutMusicInfo cutMusicInfo;
    VideoPlayViewGPU player;
    /**
     * Set by resetMusicStart. The next setupMusicNote leaves the timeline start alone and clears
     * the flag, so it applies once.
     */
    boolean skipStartPosition = false;

    /**
     * Told whether a cut was confirmed by save or dropped by cancel; may be null.
     */
    MusicCutListener listener;

    public MusicProgressController(View view) {
        findViews(view);
    }

    /**
     * 初始化音乐裁剪选择层
     *
     * @param gpuVideoView 视频预览
     * @param draftModel 草稿箱
     */
    private void setupMusicNote(final VideoPlayViewGPU gpuVideoView, DraftModel draftModel) {
        // Without the timeline nothing is set up, no callbacks are installed and no pingback is
        // sent.
        if (noteView != null) {
            player = gpuVideoView;

            // Music length is the summed duration of the overlay clips and video length that of
            // the video clips; editData is non-null here because bindMusic checks it first.
            long musicTotal = VideoEditData.totalDuration(editData.overlayList);
            long videoTotal = VideoEditData.totalDuration(editData.videoList);
            noteView.setDuration(videoTotal,musicTotal);
            if (editData != null) {
                editData.ensureCutInfo();
            }
            if (!skipStartPosition) {
                // Example: a draft cut with start 4000 and inVideoStart 1000 gives 1000 when music
                // lasts 20000 and video 30000, but 4000 when music lasts 40000.
                if (draftModel != null && draftModel.cutMusicInfo != null) {
                    // 音乐总时长小于视频时长，本次裁剪结果从 inVideoStart 开始
                    noteView.setMusicStartPosition(musicTotal < videoTotal ? draftModel.cutMusicInfo.inVideoStart : draftModel.cutMusicInfo.start);
                } else {
                    noteView.setMusicStartPosition(0);
                }
            } else {
                skipStartPosition = false;
            }

            noteView.setOnMusicNoteTouch(new MusicNoteTimelineView.MusicNoteListener() {

                @Override
                public void onDurationChanged(String str) {

                }

                @Override
                public void onDragStart() {
                    if (scrollFrame != null) {
                        scrollFrame.setProgressVisible(false, false);
                    }
                }

                @Override
                public void onDragMove() {

                }

                @Override
                public void onDragEnd(long position, long duration, boolean musicEdit) {
                    // When musicEdit is false, the cut and playback stay as they were; in both
                    // cases the progress bar hidden at drag start is shown again and reset.
                    if (musicEdit) {
                        if (editData != null) {
                            // The new cut stays local to the controller until save copies it into
                            // the edit data and the draft.
                            cutMusicInfo = editData.buildCutInfo(position, duration);
                        }
                        if (gpuVideoView != null) {
                            gpuVideoView.start(editData);
                        }
                    }
                    if (scrollFrame != null) {
                        scrollFrame.setProgressVisible(true, true);
                    }

                }
            });

            // Sent on every bind that reaches this point, not once per drag.
            DeprecatedPingbackHelper.sendPingback("","edit_video","edit_music","");
        }
    }

    /**
     * 播放预览视频
     */
    public void playPreview() {

        // Runs for the cancel button: applyCutInfo runs on the edit data, the player restarts with
        // it, the panel is hidden and the listener hears onCutCanceled; cutMusicInfo and the draft
        // are left untouched.
        if (editData != null) {
            editData.applyCutInfo();
        }
        if (player != null) {
            player.start(editData);
        }

        hide();
        if(listener != null) {
            listener.onCutCanceled();
        }
    }

    protected void findViews(View view) {
        // A null root leaves every view null, so a later bindMusic does nothing.
        if (view == null) {
            return;
        }
        noteView = (MusicNoteTimelineView) view.findViewById(R.id.vc_music_progress_wrapper_note_view);
        scrollFrame = (MusicScrollFrameView) view.findViewById(R.id.vc_music_progress_wrapper_scroll_frame);
        container = (ViewGroup) view.findViewById(R.id.vc_music_progress_wrapper_container);
        saveView = (TextView) view.findViewById(R.id.vc_music_progress_wrapper_save);
        cancelView = (TextView) view.findViewById(R.id.vc_music_progress_wrapper_cancel);
        titleView = (TextView) view.findViewById(R.id.vc_music_progress_wrapper_title);
        startPositionView = (TextView) view.findViewById(R.id.vc_music_start_position_view);

        // The layout must contain the scroll frame and the three text views, since they are
        // dereferenced here without checks.
        Context context = scrollFrame.getContext();
        int cutHeight = (int) context.getResources().getDimension(R.dimen.vc_music_cut_frame_height);
        int pgsHeight = (int) context.getResources().getDimension(R.dimen.vc_music_cut_view_height);

        // setHeights sizes the frame view to the taller of these two dimensions.
        scrollFrame.setHeights(cutHeight, pgsHeight);

        saveView.setOnClickListener(new SaveClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
        titleView.setText(R.string.vc_drag_music_edit_hint_text);
    }

    /**
     * Resets the timeline, zeroes the draft's saved cut start and sets skipStartPosition, so the
     * next setupMusicNote keeps the timeline's reset start instead of reading the draft.
     */
    public void resetMusicStart(DraftModel draftModel) {
        if (noteView != null) {
            noteView.reset();
        }
        if (draftModel != null && draftModel.cutMusicInfo != null) {
            draftModel.cutMusicInfo.start = 0;
        }
        skipStartPosition = true;
    }

    public void bindMusic(VideoPlayViewGPU videoView, VideoEditData editData, DraftModel draftModel) {
        // If any of these is null, the call is ignored and the panel stays hidden; videoView must
        // be non-null because it is used below without a check.
        if (container != null && scrollFrame != null && noteView != null && editData != null) {
            this.editData = editData;
            this.draftModel = draftModel;
            container.setVisibility(View.VISIBLE);
            // The player must be set before bindVideo, because bindVideo's resetPlayback pauses
            // and restarts it.
            scrollFrame.setPlayerView(videoView);
            scrollFrame.bindVideo(editData, false);
            // The timeline then receives playback events from the player; save unregisters it.
            videoView.registerVideoPlayListener(noteView);
            setupMusicNote(videoView, draftModel);
        }
    }

    public void setListener(MusicCutListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the player and draft and releases the scroll frame, which unregisters itself from its
     * player; editData and cutMusicInfo are kept.
     */
    public void release() {
        player = null;
        draftModel = null;
        if (scrollFrame != null) {
            scrollFrame.release();
        }
    }

    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel button handler, routed through ClickAspect the same way as save.
     */
    static class CancelClickListener implements View.OnClickListener {
        /**
         * Built once when the class loads, then shared by the join point of every click.
         */
        private static JoinPoint.StaticPart clickStaticPart = null;
        final MusicProgressController outer;

        static {
            initStaticPart();
        }

        CancelClickListener(MusicProgressController mpc){
            this.outer = mpc;
        }

        private static void initStaticPart() {
            Factory factory = new Factory("MusicProgressController.java", CancelClickListener.class);
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.view.MusicProgressController$2", "android.view.View",
                            "v", "", "void"), 100);
        }

        static final void onClickBody(CancelClickListener listener, View view, JoinPoint joinPoint) {
            // The finally block makes afterClick run even if playPreview throws.
            try {
                listener.outer.playPreview();
            } finally {
                ClickAspect.aspectOf().afterClick(joinPoint);
            }
        }

        // the click runs through the aspect's around advice, which calls onClickBody
        @Override
        public void onClick(View view) {
            // Packs this listener, the view and the join point so that CancelClickAdvice can
            // rebuild the call to onClickBody.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new CancelClickAdvice(args).linkClosureAndJoinPoint(69648));
        }
    }
}
