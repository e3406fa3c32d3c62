package com.velreren.shortvideo.videocap.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;

/**
 * The edit engine shared by the edit, preview and cover screens: one instance, made when first
 * asked for and dropped with release.
 */
public class EditEngineManager {
    static EditEngineManager instance;

    final EditEngineController controller = new EditEngineController();

    public static synchronized EditEngineManager getInstance() {
        if (instance == null) {
            instance = new EditEngineManager();
        }
        return instance;
    }

    /** Drops the shared engine and what it held; the next getInstance makes a new one. */
    public static synchronized void release() {
        if (instance != null) {
            instance.controller.reset();
            instance.stop();
            instance = null;
        }
    }

    /** Whether the engine can read the file as a video: it holds a picture track of some size. */
    public static boolean isSupportedVideo(String path) {
        EditEngine_Struct.MediaInfo info = NLEGlobal.GetMediaInfo(path);
        return info != null && info.Video_Info.Width > 0 && info.Video_Info.Height > 0;
    }

    /*
     * The previewer: the source's span played against the clock (40 ms a step), reported to the
     * screen through the playback callback (state, progress 0..1 of the span, playing) and the
     * player listener (seeks, the end). Nothing is drawn: the surface is only held.
     */
    static final int STEP_MS = 40;
    final Handler clock = new Handler(Looper.getMainLooper());
    Surface surface;
    PlayerListener playerListener;
    EditEngineController.PlaybackCallback playbackCallback;
    String source;
    int sourceStart;
    int sourceEnd;
    int position;
    boolean looping = true;
    boolean playing;
    final Runnable step = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    public void setPlaybackCallback(EditEngineController.PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public EditEngine_Struct.MediaInfo getMediaInfo() {
        return controller.getMediaInfo();
    }

    public void setMediaInfo(EditEngine_Struct.MediaInfo mediaInfo) {
        controller.mediaInfo = mediaInfo;
    }

    /** Stops the previewer and empties the timeline. */
    public void reset() {
        stop();
        controller.reset();
        source = null;
    }

    /** Puts the span start..end (ms) of the file on the timeline; the previewer is then prepared. */
    public synchronized void setVideoSource(String path, int start, int end) {
        controller.clips.clear();
        controller.addVideo(path, start, end);
        source = path;
        sourceStart = start;
        sourceEnd = end;
        position = start;
        state(EditEngine_Enum.PreviewerState.PreviewerState_Prepared);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public synchronized void play() {
        if (source == null || playing) {
            return;
        }
        if (position >= sourceEnd) {
            position = sourceStart;
        }
        playing = true;
        state(EditEngine_Enum.PreviewerState.PreviewerState_Playing);
        clock.postDelayed(step, STEP_MS);
    }

    public synchronized void pause() {
        if (playing) {
            playing = false;
            clock.removeCallbacks(step);
            state(EditEngine_Enum.PreviewerState.PreviewerState_Pause);
        }
    }

    public synchronized void stop() {
        boolean wasPlaying = playing;
        playing = false;
        clock.removeCallbacks(step);
        if (wasPlaying) {
            state(EditEngine_Enum.PreviewerState.PreviewerState_Stop);
        }
    }

    /** Moves to ms of the timeline (from the span's start, kept inside the span). */
    public synchronized void seekTo(int ms, boolean exact) {
        position = Math.max(sourceStart, Math.min(sourceEnd, sourceStart + ms));
        progress();
    }

    /** A scrub session: the previewer holds still while the user drags. */
    public void startSeek() {
        pause();
    }

    public void scrubTo(int ms) {
        seekTo(ms, false);
    }

    public void stopSeek() {
    }

    /**
     * The output frame at pts (ms) as an RGB32 picture of the output size (the source's when none
     * is set); nothing is rendered, so it is blank. Answered before this returns.
     */
    public void getFramePicture(int pts, boolean exact, int trackIndex, INLEFrameGetterListener listener) {
        EditEngine_Struct.VideoInfo out = controller.getMediaInfo().Video_Info;
        EditEngine_Struct.MediaInfo in = NLEGlobal.GetMediaInfo(source);
        EditEngine_Struct.VideoFramePicture picture = new EditEngine_Struct.VideoFramePicture();
        picture.Width = out.Width > 0 ? out.Width : in == null ? 0 : in.Video_Info.Width;
        picture.Height = out.Height > 0 ? out.Height : in == null ? 0 : in.Video_Info.Height;
        if (picture.Width <= 0 || picture.Height <= 0) {
            listener.OnGotFramePicture(null);
            return;
        }
        picture.Video_Type = EditEngine_Enum.VideoPictureType.VideoPictureType_RGB32;
        picture.Pts = pts;
        picture.LineSize = new int[]{picture.Width * 4};
        picture.Data = new byte[][]{new byte[picture.Width * 4 * picture.Height]};
        listener.OnGotFramePicture(picture);
    }

    synchronized void advance() {
        if (!playing) {
            return;
        }
        position = Math.min(sourceEnd, position + STEP_MS);
        progress();
        if (position < sourceEnd) {
            clock.postDelayed(step, STEP_MS);
        } else if (looping) {
            position = sourceStart;
            clock.postDelayed(step, STEP_MS);
        } else {
            playing = false;
            state(EditEngine_Enum.PreviewerState.PreviewerState_Complete);
        }
    }

    void progress() {
        if (playbackCallback != null && sourceEnd > sourceStart) {
            playbackCallback.onVideoProgress((float) (position - sourceStart) / (sourceEnd - sourceStart));
        }
    }

    void state(EditEngine_Enum.PreviewerState state) {
        if (playbackCallback != null) {
            playbackCallback.onPreviewerStateChanged(state);
            playbackCallback.onPlayStateChanged(playing);
        }
    }

    /* The forms that the cover page calls (svpublish). */
    com.velreren.shortvideo.videocap.entity.TimeEffectInfo timeEffect;
    java.util.List<com.velreren.shortvideo.videocap.entity.EffectModel> effects;

    public void setSurface(Object surface) {
        this.surface = (Surface) surface;
    }

    public void seekTo(int ms) {
        seekTo(ms, true);
    }

    public void setVideo(String path, int start, int end) {
        setVideoSource(path, start, end);
    }

    /** The clip's crop is the renderer's work; nothing is drawn here. */
    public void setVideo(String path, com.velreren.shortvideo.videocap.entity.SVMvModel.CropInfo clipInfo, int start, int end) {
        setVideoSource(path, start, end);
    }

    /** Album clips one after another; the previewer spans their whole length. */
    public synchronized void setVideoList(java.util.List<VideoMaterial> videos) {
        controller.clips.clear();
        int end = 0;
        for (VideoMaterial video : videos) {
            controller.addVideo(video.path, 0, video.duration);
            end += video.duration;
        }
        source = videos.isEmpty() ? null : videos.get(0).path;
        sourceStart = 0;
        sourceEnd = end;
        position = 0;
        state(EditEngine_Enum.PreviewerState.PreviewerState_Prepared);
    }

    public void setTimeEffect(com.velreren.shortvideo.videocap.entity.TimeEffectInfo info) {
        timeEffect = info;
    }

    public void setEffects(java.util.List<com.velreren.shortvideo.videocap.entity.EffectModel> effects) {
        this.effects = effects;
    }

    public void setOverlayTracks(java.util.List<VideoMaterial> tracks, int width, int height) {
        controller.overlays.clear();
        controller.addOverlays(tracks, width, height);
    }

    /** Shows the frame at the current place again: the screen hears the place. */
    public void updatePreview() {
        progress();
    }

    /** Stops the previewer and lets go of the surface. */
    public void releasePreview() {
        stop();
        surface = null;
    }

    /* The forms that the special-effects and sticker pages call. */
    String filterPath;
    java.util.List<VideoMaterial> audioMaterials;
    int videoVolume = 100;
    int musicVolume = 100;
    String voiceChange;
    /** Scene effects laid while held: the one being held (null when none) and the laid ones, oldest first. */
    com.velreren.shortvideo.videocap.entity.EffectModel heldEffect;
    final java.util.List<com.velreren.shortvideo.videocap.entity.EffectModel> laidEffects = new java.util.ArrayList<>();

    public EditEngine_Enum.PreviewerState getPreviewerState() {
        return playing ? EditEngine_Enum.PreviewerState.PreviewerState_Playing : EditEngine_Enum.PreviewerState.PreviewerState_Pause;
    }

    /** The timeline's length (ms). */
    public int getDuration() {
        return sourceEnd - sourceStart;
    }

    /** The playhead on the timeline (ms). */
    public int getCurrentTime() {
        return position - sourceStart;
    }

    /** The played part of the timeline, 0..1. */
    public float getProgress() {
        return sourceEnd > sourceStart ? (float) (position - sourceStart) / (sourceEnd - sourceStart) : 0;
    }

    public void setFilter(String path) {
        filterPath = path;
    }

    public void setAudioMaterials(java.util.List<VideoMaterial> music) {
        audioMaterials = music;
    }

    /** Volumes in percent. */
    public void setVolumes(int video, int music) {
        videoVolume = video;
        musicVolume = music;
    }

    public void setVoiceChange(String type) {
        voiceChange = type;
    }

    /** A held effect is about to start: one still held is closed at the playhead. */
    public void prepareSpecialEffect() {
        if (heldEffect != null) {
            stopSpecialEffect(getCurrentTime());
        }
    }

    public void startSpecialEffect(String type, int startMs, String properties) {
        heldEffect = new com.velreren.shortvideo.videocap.entity.EffectModel();
        heldEffect.type = type;
        heldEffect.startTime = startMs;
        heldEffect.properties = properties;
    }

    public void stopSpecialEffect(int endMs) {
        if (heldEffect != null) {
            heldEffect.duration = Math.max(0, endMs - heldEffect.startTime);
            laidEffects.add(heldEffect);
            heldEffect = null;
        }
    }

    /** Takes back the newest laid effect. */
    public void undoSpecialEffect() {
        if (!laidEffects.isEmpty()) {
            laidEffects.remove(laidEffects.size() - 1);
        }
    }

    /**
     * Puts the time effect on the timeline; a rewind first has the engine reverse the video, which
     * it reports to the player listener as ReverseProcessing 0 (started) and 1 (done).
     */
    public void applyTimeEffect(com.velreren.shortvideo.videocap.entity.TimeEffectInfo info) {
        timeEffect = info;
        if (playerListener != null
                && com.velreren.shortvideo.videocap.preview.EffectPresets.getTimingEffectType(info.getIndex()) == EditEngine_Enum.TimingEffectType.TimingEffectType_Rewind) {
            playerListener.onPlayerEvent(PlayerListener.PlayerEvent.ReverseProcessing, 0);
            playerListener.onPlayerEvent(PlayerListener.PlayerEvent.ReverseProcessing, 1);
        }
    }

    public void removeTimeEffect() {
        timeEffect = null;
    }

    /* The forms that the preview page calls (sv-preview). */
    boolean autoPlay;
    /** Co-production: the partner clip played beside the video. */
    String secondSource;

    /** A timeline is set. */
    public boolean isPlayerReady() {
        return source != null;
    }

    public boolean hasSurface() {
        return surface != null;
    }

    /** The previewer is ready on the timeline; it starts at once when autoplay is on. */
    public void prepare() {
        state(EditEngine_Enum.PreviewerState.PreviewerState_Prepared);
        if (autoPlay) {
            play();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            play();
        }
    }

    /** The clip's span start..end (ms) with its sound at volume percent. */
    public void setVideo(String path, int start, int end, int volume) {
        setVideoSource(path, start, end);
        videoVolume = volume;
    }

    public void setVideoWithMusic(String path, String secondPath, int start, int end) {
        setVideoSource(path, start, end);
        secondSource = secondPath;
    }

    /** The music track: duration ms of the file from start, at volume percent. */
    public void playMusic(String path, int start, int duration, int volume) {
        VideoMaterial track = new VideoMaterial();
        track.path = path;
        track.startOffset = start;
        track.endOffset = start + duration;
        audioMaterials = java.util.Collections.singletonList(track);
        musicVolume = volume;
    }

    public void stopMusic() {
        audioMaterials = null;
    }

    /** Gives each album clip the transition into it (the engine's JSON, e.g. {"type":"ZoomOut"}). */
    public static void playTransition(java.util.List<VideoMaterial> album, String transition) {
        for (VideoMaterial clip : album) {
            clip.transition = transition;
        }
    }
}
