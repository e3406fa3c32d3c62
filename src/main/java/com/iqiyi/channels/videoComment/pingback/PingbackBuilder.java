package com.iqiyi.channels.videoComment.pingback;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.PageShowPbParam;

/**
 * A pingback of the video-comment pages: type "22" is the page shown (with its source), "20" a
 * tap on a seat of the page.
 */
public class PingbackBuilder {
    String type;
    String page;
    String seat;
    String source;

    public PingbackBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public PingbackBuilder setPage(String page) {
        this.page = page;
        return this;
    }

    public PingbackBuilder setSeat(String seat) {
        this.seat = seat;
        return this;
    }

    public PingbackBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    public void send() {
        if ("20".equals(type)) {
            new ClickPbParam(page).setRseat(seat).send();
        } else {
            new PageShowPbParam(page).setS2(source).send();
        }
    }
}
