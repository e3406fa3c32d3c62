/*
 * Public-field model of a timeline status reply, kept under @Keep so its names survive shrinking:
 * a code, a message, and a nested non-static data block holding update_feed and next_req_time.
 */
package org.velreren.video.homepage.category;

import android.support.annotation.Keep;

/**
 * For timeline upstatus api
 */
@Keep
public class TimelineUpstatusInfo {
    public String code;
    public String msg;
    public UpstatusData data;


    @Override
    public String toString() {
        return "TimelineUpstatusInfo {" + code + ":" + msg + ", " + data + "}";
    }

    @Keep
    public class UpstatusData {
        public int update_feed;
        public long next_req_time;

        @Override
        public String toString() {
            return "UpstatusData {" + next_req_time + ":" + update_feed + "}";
        }
    }
}
