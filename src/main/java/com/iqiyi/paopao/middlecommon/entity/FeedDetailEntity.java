package com.iqiyi.paopao.middlecommon.entity;

import java.io.Serializable;

/**
 * One feed of a short-video or circle list, as FeedParser reads it: where it comes from (source
 * type 102 is a comet tail), its extend type, its comet info and the list's cloud control.
 */
public class FeedDetailEntity implements Serializable {

    static long serialVersionUID = 1L;

    long sourceType;
    long extendType;
    public CometInfo mCometInfo;
    CloudControl cloudControl;

    public long getSourceType() {
        return sourceType;
    }

    public void setSourceType(long sourceType) {
        this.sourceType = sourceType;
    }

    public long getExtendType() {
        return extendType;
    }

    public void setExtendType(long extendType) {
        this.extendType = extendType;
    }

    public void setCloudControl(CloudControl cloudControl) {
        this.cloudControl = cloudControl;
    }

    /** What a feed's small tail shows of a hot event, reinforce or material collection. */
    public static class CometInfo implements Serializable {
        static long serialVersionUID = 1L;
        public long cometId;
        public int cometType;
        public String cometImg;
        public String cometTitle;
        public long readCount;
        public long hotCount;
        public String fundDeadLine;
        public int fundFansCount;
        public int feedCount;
    }
}
