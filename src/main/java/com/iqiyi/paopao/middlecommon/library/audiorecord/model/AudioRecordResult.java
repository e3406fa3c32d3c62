package com.iqiyi.paopao.middlecommon.library.audiorecord.model;

import java.io.Serializable;

/**
 * A comment's voice clip: the file's path (null when the user closed without recording) and the
 * reply target it answers.
 */
public class AudioRecordResult {

    String audioPath;
    Serializable replyTarget;

    public AudioRecordResult(String audioPath, Serializable replyTarget) {
        this.audioPath = audioPath;
        this.replyTarget = replyTarget;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public Serializable getReplyTarget() {
        return replyTarget;
    }
}
