/*
 * Carries a request's source and priority codes for player control logic and turns them into
 * readable names for logging through toString.
 */
package org.teldetix.video.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器控制逻辑请求参数
 */

public class RequestParam {
    /**
     * Source values are single powers of two from 1 to 32768; Source has SOURCE retention, so it
     * only marks the field and does not restrict values at runtime.
     */
    @Source
    int requestSource;
    int priority;

    /**
     * 请求类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    public String getSourceName() {
        // Matching is exact, so a combined value such as 3 (1 | 2) or the unset default 0 falls to
        // default and prints as its number, here "3" or "0".
        switch (requestSource) {
            case 1:
                return "SOURCE_DEFAULT";
            case 2:
                return "SOURCE_ACTIVITY_LIFCYCLE";
            case 4:
                return "SOURCE_SHARE";
            case 8:
                return "SOURCE_DOWNLOAD";
            case 16:
                return "SOURCE_SLEEP_ALARM";
            case 32:
                return "SOURCE_PHONE";
            case 64:
                return "SOURCE_VOICE";
            case 128:
                return "SOURCE_CAPTURE";
            case 256:
                return "SOURCE_NET_CHANGE";
            case 512:
                return "SOURCE_DANMAKU";
            case 1024:
                return "SOURCE_GESTURE_GUIDE";
            case 2048:
                return "SOURCE_LOGIN";
            case 4096:
                return "SOURCE_AUDIO_NOTIFICATION";
            case 8192:
                return "SOURCE_SPLICE_PHOTO";
            case 16384:
                return "SOURCE_CONCURRENT";
            case 32768:
                return "SOURCE_DOLBY_VISION";
            default:
                return requestSource + "";
        }
    }

    String getPriorityName() {
        // Unknown priorities map to an empty string, while the unset field value 0 prints as
        // PRIORITY_DEFAULT.
        switch (priority) {
            case 0:
                return "PRIORITY_DEFAULT";
            case 1:
                return "PRIORITY_LOW";
            case 5:
                return "PRIORITY_USER_REQUEST";
            case 10:
                return "PRIORITY_HIGH";
            default:
                return "";
        }
    }

    @Override
    public String toString() {
        return "RequestParam{" +
                "mRequestSource=" + getSourceName() +
                ", mPriority=" + getPriorityName() +
                '}';
    }
}
