/*
 * Collects the identifiers and UI flags needed to post a comment or reply, filled from a Bundle,
 * from a FeedsInfo or from another instance. readFromBundle and bindFeedsInfo each overwrite only
 * their own subset of fields, so calling both merges their values, and the later call wins for
 * channelId and qitanId. The string getters turn null into an empty string so callers never see a
 * null id. The numeric fields default to 0 and appId to 300.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Bundle;

import venus.FeedsInfo;

/**
 * 输入评论参数
 */
public class CommentInputParams {
    public long uploaderId;
    public String subject;
    public BaseFragment pingbackInfo;
    private Context context;
    public Boolean showKeyboard;
    public Boolean needScroll;
    String targetCommentId;
    String targetReplyId;
    /**
     * Default app id; bindFeedsInfo restores this same 300 when the feed has no qitan data.
     */
    public int appId = 300;
    private String parentId;
    private String contentId;
    private long channelId;
    private long qitanId;
    private String extraS2;
    private String extraS3;
    private String extraS4;

    public String getTargetCommentId() {
        return targetCommentId == null ? "" : targetCommentId;
    }

    private int sourceType;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    FeedsInfo feedsInfo;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A null Bundle leaves every field as it was. contentId becomes the decimal text of a long, so
     * a missing key yields "0" rather than an empty string, and s2 to s4 become "" when absent.
     * channelId is stored as a string and parsed last. A value such as "abc" makes parseLong
     * throw; the catch prints the trace, channelId keeps its old value, and the fields assigned
     * above it stay set.
     */
    public void readFromBundle(Bundle args) {
        if(args!=null) {
            try {
                showKeyboard = args.getBoolean("showKeyboad", false);
                targetCommentId = args.getString("targetCommentId");
                targetReplyId = args.getString("targetReplyId");
                contentId = "" + args.getLong("contentId");
                qitanId = args.getLong("qitianId");
                extraS2 = args.getString("s2") == null ? "" : "" + args.getString("s2");
                extraS3 = args.getString("s3") == null ? "" : "" + args.getString("s3");
                extraS4 = args.getString("s4") == null ? "" : "" + args.getString("s4");
                needScroll = args.getBoolean("needScroll", false);
                channelId = Long.parseLong(args.getString("channelId", "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPingbackInfo(BaseFragment pingbackInfo) {
        this.pingbackInfo = pingbackInfo;
    }

    /**
     * Copies the ids, flags and extras but not context, subject, pingbackInfo, sourceType or
     * feedsInfo; item must be non-null.
     */
    public void copyFrom(CommentInputParams item) {
        this.channelId = item.getChannelId();
        this.qitanId = item.getQitanId();
        this.appId = item.appId;
        this.uploaderId = item.uploaderId;
        this.showKeyboard = item.showKeyboard;
        this.targetCommentId = item.targetCommentId;
        this.targetReplyId = item.targetReplyId;
        this.needScroll = item.needScroll;
        this.contentId = item.contentId;
        this.parentId = item.parentId;
        this.extraS2 = item.extraS2;
        this.extraS3 = item.extraS3;
        this.extraS4 = item.extraS4;

    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setFeedsInfo(FeedsInfo feedsInfo) {
        this.feedsInfo = feedsInfo;

    }

    public CommentInputParams(Context context) {
        this.context = context;

    }

    public String getTargetReplyId() {
        return targetReplyId == null ? "" : targetReplyId;
    }

    /**
     * A missing qitan gives qitanId 0 and appId 300, and a missing we-media entry gives uploaderId
     * 0. If a FeedInfoUtils call throws, the fields assigned before it keep their new values.
     */
    public void bindFeedsInfo(FeedsInfo item) {
        if (item != null)
            try {
                this.channelId = FeedInfoUtils.getNewsId(item);
                this.qitanId = FeedInfoUtils.getQitan(item) != null ? FeedInfoUtils.getQitan(item).qitanId : 0;
                this.uploaderId = FeedInfoUtils.getWeMedia(item) != null ? FeedInfoUtils.getWeMedia(item).uploaderId : 0;
                this.appId = FeedInfoUtils.getQitan(item) != null ? FeedInfoUtils.getQitan(item).appId : 300;

            } catch (Exception e) {
                e.printStackTrace();
            }


    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public long getQitanId() {
        return qitanId;
    }

    public String getContentId() {
        return contentId == null ? "" : contentId;
    }

    public String getSubject() {
        return subject;
    }

    public int getSourceType() {
        return sourceType;
    }

    public Context getContext() {
        return context;
    }

    public long getChannelId() {
        return channelId;
    }

    public FeedsInfo getFeedsInfo() {
        return feedsInfo;
    }

    public String getPingbackCe() {
        return pingbackInfo != null ? pingbackInfo.getCe() : "";
    }
}
