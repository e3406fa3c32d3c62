package com.iqiyi.paopao.middlecommon.library.audiorecord.model;

import java.io.Serializable;

/**
 * What the voice recording screen records for: a feed, or a comment (with the name and the target
 * of the reply).
 */
public class AudioRecordParams implements Serializable {

    public enum AudioRecordScene {
        AUDIO_FEED,
        AUDIO_COMMENT
    }

    AudioRecordScene scene;
    String replyName;
    Serializable replyTarget;

    public AudioRecordParams(AudioRecordScene scene, String replyName, Serializable replyTarget) {
        this.scene = scene;
        this.replyName = replyName;
        this.replyTarget = replyTarget;
    }

    public AudioRecordScene getScene() {
        return scene;
    }

    public String getReplyName() {
        return replyName;
    }

    public Serializable getReplyTarget() {
        return replyTarget;
    }
}
