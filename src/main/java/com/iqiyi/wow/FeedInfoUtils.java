/*
 * Gives typed access to values stored by key in a FeedsInfo. Each method reads or writes one fixed
 * key through FeedsInfo's _getValue, _putValue and typed getter family. A getter and setter for
 * the same field share one key string: setLikeCount and getLikeCount both use "likeCount", and
 * setStored and isStored both use "stored". These strings must match the keys the feed data is
 * built with, or reads come back with whatever FeedsInfo returns for a missing key.
 */
package com.iqiyi.wow;

import java.util.List;

import venus.CommunityEntity;
import venus.FeedsInfo;
import venus.ImageEntity;
import venus.QitanEntity;
import venus.TitleEntity;
import venus.VideoEntity;
import venus.WeMediaEntity;
import venus.comment.CommentsEntity;

public class FeedInfoUtils {

    public static TitleEntity getTitleEntity(FeedsInfo source) {
        // The title entity is stored under "base", not under a title-named key.
        return source._getValue("base", TitleEntity.class);
    }

    public static void setLikeCount(FeedsInfo source, int likeCount) {
        source._putValue("likeCount", likeCount);
    }

    public static void setLiked(FeedsInfo source, boolean isLiked) {
        source._putValue("liked", isLiked);
    }

    public static int getCommentCount(FeedsInfo source) {
        return source._getIntValue("commentCount");
    }

    public static void setCommentCount(FeedsInfo source, int commentCount) {
        source._putValue("commentCount", commentCount);
    }

    public static void setStored(FeedsInfo source, boolean state) {
        source._putValue("stored", state);
    }

    public static long getNewsId(FeedsInfo source) {
        return source._getLongValue("newsId");
    }

    public static WeMediaEntity getWeMedia(FeedsInfo source) {
        return source._getValue("weMedia", WeMediaEntity.class);
    }

    public static CommunityEntity getCommunity(FeedsInfo source) {
        return source._getValue("community", CommunityEntity.class);
    }

    public static int getLikeCount(FeedsInfo source) {
        return source._getIntValue("likeCount");
    }

    public static List<ImageEntity> getCoverImages(FeedsInfo source) {
        // JsonFieldHelper's cover helpers read the first element of this list.
        return source._getListValue("coverImage", ImageEntity.class);
    }

    public static List<CommentsEntity> getCommentList(FeedsInfo source) {
        // Nested lists and objects are converted to the requested class by FeedsInfo, so the class
        // passed here decides the element type callers get.
        return source._getListValue("commentList", CommentsEntity.class);
    }

    public static VideoEntity getVideo(FeedsInfo source) {
        return source._getValue("video", VideoEntity.class);
    }

    public static boolean isStored(FeedsInfo source) {
        return source._getBooleanValue("stored");
    }

    public static boolean isLiked(FeedsInfo source) {
        return source._getBooleanValue("liked");
    }

    public static QitanEntity getQitan(FeedsInfo source) {
        return source._getValue("qitan", QitanEntity.class);
    }
}
