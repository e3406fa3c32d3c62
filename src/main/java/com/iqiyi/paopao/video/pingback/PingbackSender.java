/*
 * Builds each play pingback from Pingback.obtainImmediate with the shared keys t, rpage and
 * feedid, adds its own parameters and sends it at once. The chained setters fill the fields that
 * send and obtain read, so they must run first. The stopped flag pairs the start (t 1) with the
 * stop (t 3): send clears it, reportStop sets it, and later stops are skipped until the next send.
 */
package com.iqiyi.paopao.video.pingback;

import android.app.Activity;

import org.velreren.android.pingback.Pingback;

/**
 * The play pingbacks of one video view: the start (send), the play time (report) and the stop,
 * which goes once per started play.
 */
public class PingbackSender {
    final String page;
    final PingbackSource core;
    String sourceType;
    boolean autoPlay;
    long feedId;
    int isShort;
    String statPos;
    /**
     * Starts true, so a stop before any send sends nothing.
     */
    boolean stopped = true;

    public PingbackSender(Activity activity, PingbackSource core) {
        // With no activity, rpage is an empty string.
        this.page = activity != null ? activity.getClass().getSimpleName() : "";
        this.core = core;
    }

    public PingbackSender setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public PingbackSender setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PingbackSender setFeedId(long feedId) {
        this.feedId = feedId;
        return this;
    }

    public PingbackSender setIsShort(int isShort) {
        this.isShort = isShort;
        return this;
    }

    public PingbackSender setStatPos(String statPos) {
        this.statPos = statPos;
        return this;
    }

    public void send() {
        stopped = false;
        obtain("1").addParam("autoplay", autoPlay ? "1" : "0").addParam("is_short", String.valueOf(isShort))
                .addParam("statpos", statPos).addParam("sourcetype", sourceType).send();
    }

    /** The time played so far (seconds) and whether the video ran to its end. */
    public void report(boolean ended, boolean withDuration) {
        // Milliseconds become whole seconds by truncation: 2999 ms of play sends tm 2, and without
        // a core tm is 0.
        Pingback pingback = obtain("2").addParam("tm", String.valueOf(core != null ? core.getRealPlayTime() / 1000 : 0))
                .addParam("end", ended ? "1" : "0");
        if (withDuration && core != null) {
            pingback.addParam("duration", String.valueOf(core.getDuration() / 1000));
        }
        pingback.send();
    }

    public void reportStop() {
        if (stopped) {
            return;
        }
        stopped = true;
        obtain("3").send();
    }

    Pingback obtain(String type) {
        return Pingback.obtainImmediate().addParam("t", type).addParam("rpage", page)
                .addParam("feedid", String.valueOf(feedId));
    }
}
