/*
 * Holds one edit session's engine state: a Profile made at construction, the Producer built from
 * the shot list, and the music, volume, composite and style-filter settings, which the setters
 * only store. getEditProducer builds the producer that getEditProducer's callers then use;
 * closeEditProducer drops the reference, and setPlayDuration can replace the duration derived from
 * the shots.
 */
package com.iqiyi.video.mveffect;

import android.content.Context;

import com.iqiyi.video.mediaplayer.MvModel;

import java.util.ArrayList;

import org.mlt.framework.Producer;
import org.mlt.framework.Profile;

/**
 * The editor's effect chain: owns the profile, builds the edit producer from the clips, and keeps
 * the music tracks, volume, composite and style filter applied to it.
 */
public class BaseEffect {
    public enum VideoFilterType { FT_TYPE_LUT }

    final Context context;
    final String workDir;
    final Profile profile = new Profile();
    Producer producer;
    long playDuration;
    ArrayList<MvModel> musicTracks;
    boolean musicLooping, musicMuted, musicTrimmed;
    int volumeLeft = 50, volumeRight = 50;
    boolean compositeEffect;
    int compositeCount;
    boolean styleFilterEnabled;
    VideoFilterType styleFilterType;
    String styleFilterPath;
    String styleFilterProp;

    public BaseEffect(Context context, String workDir) {
        this.context = context;
        this.workDir = workDir;
    }

    public Profile getProfile() {
        return profile;
    }

    /** The clips play one after another; the play duration starts as their summed length (ms). */
    public Producer getEditProducer(ArrayList<MvModel> shots, ArrayList<MvModel> audios, ArrayList<MvModel> overlays, boolean loop, boolean reverse, String config) {
        // Reset first so a second call does not add to the previous total; a null shots list gives
        // zero duration and no clips.
        playDuration = 0;
        ArrayList<String> clips = new ArrayList<>();
        for (int i = 0; shots != null && i < shots.size(); i++) {
            playDuration += shots.get(i).getDuration();
            clips.add(shots.get(i).getPath());
        }
        // The duration in ms becomes a frame count: shots of 2000, 3000 and 5000 ms at 25 fps give
        // 10000 × 25 / 1000 = 250 frames, truncated by the int cast.
        producer = new Producer(profile, (int) (playDuration * profile.fps() / 1000), clips);
        // The loop flag decides the producer's eof property, "loop" or "pause".
        producer.set("eof", loop ? "loop" : "pause");
        return producer;
    }

    public void closeEditProducer() {
        producer = null;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void addEditMusicTrack(ArrayList<MvModel> tracks, boolean looping, boolean muted, boolean trimmed) {
        // Copied so later changes to the caller's list do not reach the stored tracks; tracks must
        // not be null.
        musicTracks = new ArrayList<>(tracks);
        musicLooping = looping;
        musicMuted = muted;
        musicTrimmed = trimmed;
    }

    public void setUseCompositeEffect(boolean use, int count) {
        compositeEffect = use;
        compositeCount = count;
    }

    public void setVolume(int left, int right) {
        volumeLeft = left;
        volumeRight = right;
    }

    public void enableStyleFilter(boolean enable) {
        styleFilterEnabled = enable;
    }

    public void changeStyleFilterProp(String prop) {
        styleFilterProp = prop;
    }

    public void addStyleFilterTypeAndPath(VideoFilterType type, String path) {
        styleFilterType = type;
        styleFilterPath = path;
    }
}
