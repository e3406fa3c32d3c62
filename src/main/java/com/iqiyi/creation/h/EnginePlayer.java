/*
 * Simulates playback of a clip list without decoding it. The position advances with
 * SystemClock.uptimeMillis from the moment run() records startedAt, and one delayed end runnable
 * on the main-thread handler fires when the rest of the timeline would be used up. Playing,
 * holding, scrubbing and seeking all come down to moving the stored position and then re-arming or
 * cancelling that runnable. Thumbnail frames are read from the clip files with
 * MediaMetadataRetriever.
 */
package com.iqiyi.creation.h;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.iqiyi.creation.b.PreviewController;
import com.iqiyi.creation.b.PreviewerListener;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.PreviewerState;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.VideoPictureType;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.MediaInfo;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.VideoFramePicture;
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener;
import com.iqiyi.nle_editengine.editengine.INLEProgressListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The preview player of a list of clips: it keeps the joined timeline (each clip from its start to
 * its end time) and its state, runs the position with the clock while playing and reports each
 * state change to its listener on the main thread. Frames are asked of the clip's file.
 */
public class EnginePlayer implements PreviewController {
    final Handler handler = new Handler(Looper.getMainLooper());
    PreviewerListener listener;
    List<Clip> clips = new ArrayList<>();
    PreviewerState state = PreviewerState.PreviewerState_Prepared;
    Surface surface;
    boolean loop;
    /**
     * True from updateDecode until resume. While it is set, the position stays where seeks put it
     * instead of following the clock.
     */
    boolean scrubbing;
    /**
     * While playing, this is the timeline position (ms) at startedAt; otherwise it is the current
     * position. getPosition adds elapsed time only when playing and not scrubbing.
     */
    int position;
    long startedAt;
    /**
     * Fires when the timeline runs out. With loop set, it restarts from 0 and re-arms itself
     * through run; otherwise it pins the position to the end and sets the state to Complete.
     */
    final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (loop) {
                position = 0;
                EnginePlayer.this.run(PreviewerState.PreviewerState_Playing);
            } else {
                position = getDuration();
                setState(PreviewerState.PreviewerState_Complete);
            }
        }
    };

    public void setPreviewerListener(PreviewerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public PreviewerState getState() {
        return state;
    }

    @Override
    public void setClips(List<Clip> clips) {
        setClipsAt(clips, 0);
    }

    @Override
    public void setClipsAt(List<Clip> clips, int index) {
        // Cancelling end first keeps a timer armed for the old clips from completing the new list.
        handler.removeCallbacks(end);
        // The list is copied, so later changes to the caller's list don't alter the timeline; null
        // becomes an empty list.
        this.clips = clips != null ? new ArrayList<>(clips) : new ArrayList<Clip>();
        position = 0;
        // The start is the sum of the lengths before index: with clips of 3000 and 2000 ms and
        // index 2 it is 5000. An index past the end stops at the total.
        for (int i = 0; i < index && i < this.clips.size(); i++) {
            position += length(this.clips.get(i));
        }
        // Once the state is no longer Playing, the clock stops advancing the position, so the
        // preview waits at the new start.
        setState(PreviewerState.PreviewerState_Prepared);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setHWDecode(boolean enabled) {
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public void configurePreview(int outWidth, int outHeight, int degree, boolean vMirror, boolean hMirror) {
    }

    /** Plays the timeline from the current position (from the start once it has completed). */
    @Override
    public void prepare() {
        // An empty timeline has nothing to play, and the state is left as it is.
        if (clips.isEmpty()) {
            return;
        }
        // The live position is frozen first because run() resets startedAt; a completed or overrun
        // timeline restarts at 0.
        position = getPosition();
        if (state == PreviewerState.PreviewerState_Complete || position >= getDuration()) {
            position = 0;
        }
        run(PreviewerState.PreviewerState_Playing);
    }

    /** Holds a playing preview at its position. */
    @Override
    public void startPlayback() {
        // hold() must come before the state change, because getPosition adds elapsed time only
        // while the state is Playing.
        if (state == PreviewerState.PreviewerState_Playing) {
            hold();
            setState(PreviewerState.PreviewerState_Pause);
        }
    }

    /** Lets a held preview run on. */
    @Override
    public void pausePlayback() {
        // Only a paused preview runs on; Prepared, Stop and Complete are left to prepare().
        if (state == PreviewerState.PreviewerState_Pause) {
            run(PreviewerState.PreviewerState_Playing);
        }
    }

    @Override
    public void playNext() {
        pausePlayback();
    }

    /** Ends a scrub: a playing preview runs on from where the cursor was let go. */
    @Override
    public void resume() {
        // run() restarts the clock from the scrubbed position, so the time spent dragging is not
        // added; a preview that was paused during the scrub stays paused.
        if (scrubbing) {
            scrubbing = false;
            if (state == PreviewerState.PreviewerState_Playing) {
                run(state);
            }
        }
    }

    /** Starts a scrub: the position follows the cursor until resume(). */
    @Override
    public void updateDecode() {
        // The position is frozen only on the first call of a scrub; later calls find the clock
        // already stopped.
        if (!scrubbing && state == PreviewerState.PreviewerState_Playing) {
            hold();
        }
        scrubbing = true;
    }

    @Override
    public void stop() {
        // Only a Playing or Pause preview is stopped, and its position goes back to 0.
        if (state == PreviewerState.PreviewerState_Playing || state == PreviewerState.PreviewerState_Pause) {
            hold();
            position = 0;
            setState(PreviewerState.PreviewerState_Stop);
        }
    }

    @Override
    public void refresh() {
        // Reports tick 0 without changing the position or the state.
        if (listener != null) {
            listener.onPlaybackTick(0);
        }
    }

    @Override
    public void seekTo(int position) {
        seekPlayer(position);
    }

    @Override
    public void previewSeek(int position) {
        seekPlayer(position);
    }

    @Override
    public void seekPreview(int position) {
        // Only the stored position moves, while startedAt and the end timer stay as they were.
        // While scrubbing, when getPosition returns the stored value, this simply moves the
        // cursor.
        this.position = clamp(position);
    }

    @Override
    public void seekPlayer(int position) {
        // When playing and not scrubbing, run() restarts the clock at the new position and re-arms
        // end for the time left; in any other state the position just waits for the next play.
        this.position = clamp(position);
        if (state == PreviewerState.PreviewerState_Playing && !scrubbing) {
            run(state);
        }
    }

    @Override
    public int getPosition() {
        if (state == PreviewerState.PreviewerState_Playing && !scrubbing) {
            // Elapsed uptime since startedAt is added and then clamped: from position 1000 with
            // 1500 ms elapsed on a 2000 ms timeline, this returns 2000, not 2500.
            return clamp(position + (int) (SystemClock.uptimeMillis() - startedAt));
        }
        return position;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        // The duration is summed from the clips on every call, so it matches the current list.
        for (Clip clip : clips) {
            duration += length(clip);
        }
        return duration;
    }

    /**
     * Joining and re-encoding the clips is the native engine's work, which this build lacks: the
     * export writes the clips' files one after another into the output, and fails when one of
     * them can't be read.
     */
    @Override
    public void exportVideo(String path, MediaInfo mediaInfo, INLEProgressListener progressListener) {
        // The listener hears of the encode view and the start before any file is touched; the
        // whole copy then runs on the caller's thread within this call.
        if (listener != null) {
            listener.onProgressViewTypeChanged(PreviewerListener.ProgressViewType.kProgressViewType_Encode);
            listener.onProgress(PreviewerListener.ProgressType.ProgressTypeStart, 0);
        }
        if (progressListener != null) {
            progressListener.OnStart();
        }
        // An empty list fails at once. The loop stops at the first clip that isn't a regular file,
        // and the output keeps the clips written before it.
        boolean done = !clips.isEmpty();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            for (int i = 0; i < clips.size() && done; i++) {
                java.io.File clip = new java.io.File(String.valueOf(clips.get(i).getVideoPath()));
                done = clip.isFile();
                if (done) {
                    out.write(java.nio.file.Files.readAllBytes(clip.toPath()));
                    if (progressListener != null) {
                        // Progress is the share of clips written, in whole percent: after 1 of 3
                        // clips it is 33, after 3 of 3 it is 100.
                        progressListener.OnProgress((i + 1) * 100 / clips.size());
                    }
                }
            }
        } catch (java.io.IOException e) {
            done = false;
        }
        if (listener != null) {
            listener.onProgress(PreviewerListener.ProgressType.ProgressTypeEnd, done ? 100 : 0);
        }
        if (progressListener != null) {
            progressListener.OnEnd(done);
        }
    }

    @Override
    public void requestFrame(int position, boolean decode, int format, INLEFrameGetterListener listener) {
        // The frame is handed to the listener within this call and may be null.
        listener.OnGotFramePicture(frameAt(position));
    }

    @Override
    public void requestFrames(int[] positions, int format, INLEFrameGetterListener listener) {
        // Frames are read one after another on the caller's thread, and each one opens its clip
        // file again.
        for (int position : positions) {
            listener.OnGotFramePicture(frameAt(position));
        }
    }

    @Override
    public void release() {
        // Drops the end timer and the clips; state and position are kept, and getDuration becomes
        // 0.
        handler.removeCallbacks(end);
        clips = new ArrayList<>();
        surface = null;
    }

    /** The RGB32 picture of the timeline at the position, read from its clip's file; null when there is none. */
    VideoFramePicture frameAt(int timeline) {
        // The requested position is kept for Pts, because timeline is reduced clip by clip to an
        // offset within one clip.
        int requested = timeline;
        for (Clip clip : clips) {
            // Each clip's length is subtracted until the offset falls inside a clip: with lengths
            // 3000 and 2000, position 4000 lands in the second clip at 1000 ms and is read from
            // its file at startTime + 1000.
            if (timeline < length(clip)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(clip.getVideoPath());
                    // getFrameAtTime takes microseconds, hence the factor of 1000; the long
                    // literal keeps the product out of int range.
                    Bitmap bitmap = retriever.getFrameAtTime((clip.getStartTime() + timeline) * 1000L);
                    if (bitmap == null) {
                        return null;
                    }
                    VideoFramePicture picture = new VideoFramePicture();
                    picture.Video_Type = VideoPictureType.VideoPictureType_RGB32;
                    picture.Width = bitmap.getWidth();
                    picture.Height = bitmap.getHeight();
                    picture.Pts = requested;
                    // The bitmap's pixels are copied into a single plane, with the bitmap's row
                    // stride as LineSize.
                    ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(pixels);
                    picture.Data = new byte[][]{pixels.array()};
                    picture.LineSize = new int[]{bitmap.getRowBytes()};
                    return picture;
                } catch (RuntimeException e) {
                    return null;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
            timeline -= length(clip);
        }
        // Positions at or past the end, and any position when there are no clips, have no frame.
        return null;
    }

    void run(PreviewerState newState) {
        // Any earlier end timer is cancelled before a new one is armed for the time left; with the
        // position already at the end, the delay is 0.
        handler.removeCallbacks(end);
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, Math.max(0, getDuration() - position));
        setState(newState);
    }

    void hold() {
        position = getPosition();
        handler.removeCallbacks(end);
    }

    void setState(PreviewerState newState) {
        // Playing is reported even when the state is unchanged, so the listener hears each
        // restart, seek or loop during playback.
        boolean changed = state != newState || newState == PreviewerState.PreviewerState_Playing;
        state = newState;
        if (changed && listener != null) {
            listener.onPreviewerStateChanged(newState);
        }
    }

    int clamp(int position) {
        // Keeps positions within 0 to the duration; with no clips, every position becomes 0.
        return Math.max(0, Math.min(position, getDuration()));
    }

    static int length(Clip clip) {
        return clip.getEndTime() - clip.getStartTime();
    }
}
