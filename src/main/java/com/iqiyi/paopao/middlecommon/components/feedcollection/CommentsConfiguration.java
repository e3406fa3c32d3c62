/*
 * Holds display options for a comment list as a set of boolean flags plus one count, and carries
 * them between Android components as a Parcelable. Callers build it with the no-argument
 * constructor and chain the setters, most of which return this, and whatever renders the comments
 * reads the flags back through the getters. writeToParcel and the Parcel constructor share one
 * fixed field order, so the two must always be edited together. Every flag starts false except
 * showHotComments, which starts true.
 */
package com.iqiyi.paopao.middlecommon.components.feedcollection;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentsConfiguration implements Parcelable {
    /**
     * 是否只显示热门评论
     */
    boolean onlyHot = false;
    /**
     * 是否关注评论或回复
     */
    boolean focusOnComments = false;
    /**
     * 需要关注的评论数
     */
    int focusCommentsCount = 0;

    /**
     * Has no effect inside this class; it is read and written only through isIndependent and
     * setIndependent, and it is the fourth value in the parcel, right after focusCommentsCount.
     */
    boolean isIndependent = false;

    /**
     * 顶部分割线是否隐藏
     */
    boolean hideTopDivider = false;
    /**
     * 是否隐藏顶部评论数量
     */
    boolean hideCommentsCount = false;

    /**
     * 是否隐藏标题信息
     */
    boolean mHideTopText = false;
    /**
     * Read and written through isIgnoreHeadView and setIgnoreHeadView; like the other flags it
     * defaults to false and is parcelled as one byte.
     */
    boolean ignoreHeadView = false;
    /**
     * 是否隐藏用户勋章
     */
    boolean hideLevel = false;
    /**
     * 是否隐藏点赞view
     */
    boolean hideBarLike = false;
    /**
     * 是否纵向显示点赞view
     */
    boolean mLikeVertical = false;
    /***
     * 是否显示分享
     */
    boolean mShowShare = false;
    /**
     * 是否显示收藏
     */
    boolean mShowFavorite = false;
    /**
     * 是否显示热评
     */
    boolean showHotComments = true;
    /**
     * 是否支持图片
     */
    boolean mImageSupport = false;
    /**
     * 是否支持Gif
     */
    boolean mGifSupport = false;


    /**
     * 是否显示热门评论。
     */
    public boolean showHotComments() {
        return showHotComments;
    }

    /**
     * 是否显示热门评论。
     *
     * @param showHotComments true: 显示，false: 不显示
     */
    public CommentsConfiguration setShowHotComments(boolean showHotComments) {
        this.showHotComments = showHotComments;
        return this;
    }

    public boolean gifSupport() {
        return mGifSupport;
    }

    /**
     * 是否隐藏用户勋章UI
     */
    public boolean hideLevel() {
        return hideLevel;
    }

    /**
     * 设置是否隐藏用户勋章UI
     */
    public CommentsConfiguration setHideLevel(boolean hideLevel) {
        this.hideLevel = hideLevel;
        return this;
    }

    /**
     * 是否支持图片
     */
    public boolean imageSupport() {
        return mImageSupport;
    }

    /**
     * 评论是否支持动图
     */
    public void setGifSupport(boolean gifSupport) {
        // Unlike most setters here this returns void, so it cannot sit in the middle of a fluent
        // chain and must be called as its own statement.
        mGifSupport = gifSupport;
    }

    /**
     * 评论是否支持图片
     */
    public void setImageSupport(boolean imageSupport) {
        // Also returns void, so it too has to be called outside a setter chain.
        mImageSupport = imageSupport;
    }

    /**
     * 是否显示分享 默认不显示
     */
    public boolean showShare() {
        return mShowShare;
    }

    /**
     * 配置是否显示分享图标
     */
    public CommentsConfiguration setShowShare(boolean showShare) {
        mShowShare = showShare;
        return this;
    }

    /**
     * 是否显示收藏图标
     */
    public boolean showFavorite() {
        return mShowFavorite;
    }

    /**
     * 配置是否显示收藏图标
     */
    public CommentsConfiguration setShowFavorite(boolean showFavorite) {
        mShowFavorite = showFavorite;
        return this;
    }

    /**
     * 是否隐藏标题信息
     */
    public boolean isHideTopText() {
        return mHideTopText;
    }

    public boolean isIgnoreHeadView() {
        return ignoreHeadView;
    }

    public CommentsConfiguration setIgnoreHeadView(boolean ignoreHeadView) {
        this.ignoreHeadView = ignoreHeadView;
        return this;
    }

    public CommentsConfiguration setHideTopText(boolean hideTopText) {
        this.mHideTopText = hideTopText;
        return this;
    }

    /**
     * 点赞是否垂直展示
     */
    public boolean likeVertical() {
        return mLikeVertical;
    }

    /**
     * 控制点赞是否垂直展示
     */
    public CommentsConfiguration setLikeVertical(boolean likeVertical) {
        mLikeVertical = likeVertical;
        return this;
    }

    /**
     * 是否隐藏底部点赞栏
     */
    public boolean isHideBarLike() {
        return hideBarLike;
    }

    /**
     * 是否隐藏底部点赞栏
     */
    public CommentsConfiguration setHideBarLike(boolean hideBarLike) {
        this.hideBarLike = hideBarLike;
        return this;
    }

    /**
     * 是否需要关注评论或回复。
     */
    public boolean isFocusOnComments() {
        return focusOnComments;
    }

    /**
     * 设置是否需要关注评论或回复。
     */
    public CommentsConfiguration setFocusOnComments(boolean focusOnComments) {
        this.focusOnComments = focusOnComments;
        return this;
    }

    /**
     * 需要关注的评论或回复数量。
     */
    public int getFocusCommentsCount() {
        return focusCommentsCount;
    }

    /**
     * 设置需要关注的评论或回复数量。
     */
    public CommentsConfiguration setFocusCommentsCount(int focusCommentsCount) {
        // No range check is made: zero, a negative number or any other int is stored as given and
        // written with writeInt, so it round-trips unchanged, e.g. -3 comes back as -3.
        this.focusCommentsCount = focusCommentsCount;
        return this;
    }

    /**
     * 是否只显示热门评论。
     */
    public boolean isOnlyHot() {
        return onlyHot;
    }

    /**
     * 设置是否只显示热门评论。
     * @param onlyHot true: 仅显示热门评论，false：显示全部评论。
     */
    public CommentsConfiguration setOnlyHot(boolean onlyHot) {
        this.onlyHot = onlyHot;
        return this;
    }

    public boolean isHideTopDivider() {
        return hideTopDivider;
    }

    public CommentsConfiguration setHideTopDivider(boolean hideTopDivider) {
        this.hideTopDivider = hideTopDivider;
        return this;
    }

    public boolean isHideCommentsCount() {
        return hideCommentsCount;
    }

    public CommentsConfiguration setHideCommentsCount(boolean hideCommentsCount) {
        this.hideCommentsCount = hideCommentsCount;
        return this;
    }

    public boolean isIndependent() {
        return isIndependent;
    }

    public CommentsConfiguration setIndependent(boolean independent) {
        isIndependent = independent;
        return this;
    }

    /**
     * Yields the field-initializer defaults: all flags false except showHotComments true, and
     * focusCommentsCount 0.
     */
    public CommentsConfiguration() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, and any byte other than 0
     * becomes true. showHotComments is read after hideBarLike rather than in declaration order, so
     * a new field must be added at the same position in both methods or every later value shifts
     * into the wrong field.
     */
    public CommentsConfiguration(Parcel in) {
        this.onlyHot = in.readByte() != 0;
        this.focusOnComments = in.readByte() != 0;
        this.focusCommentsCount = in.readInt();
        this.isIndependent = in.readByte() != 0;
        this.hideTopDivider = in.readByte() != 0;
        this.hideCommentsCount = in.readByte() != 0;
        this.mHideTopText = in.readByte() != 0;
        this.ignoreHeadView = in.readByte() != 0;
        this.hideLevel = in.readByte() != 0;
        this.hideBarLike = in.readByte() != 0;
        this.showHotComments = in.readByte() != 0;
        this.mLikeVertical = in.readByte() != 0;
        this.mShowShare = in.readByte() != 0;
        this.mShowFavorite = in.readByte() != 0;
        this.mImageSupport = in.readByte() != 0;
        this.mGifSupport = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 for true and 0 for false, and the count goes in with
        // writeInt between them; for example onlyHot=true, focusOnComments=false,
        // focusCommentsCount=2 starts the parcel as byte 1, byte 0, int 2.
        dest.writeByte(this.onlyHot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.focusOnComments ? (byte) 1 : (byte) 0);
        dest.writeInt(this.focusCommentsCount);
        dest.writeByte(this.isIndependent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideTopDivider ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideCommentsCount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mHideTopText ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ignoreHeadView ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideLevel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideBarLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showHotComments ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mLikeVertical ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowShare ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mShowFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mImageSupport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mGifSupport ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel: createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of the requested size with every slot
     * null.
     */
    public static Creator<CommentsConfiguration> CREATOR = new Creator<CommentsConfiguration>() {
        @Override
        public CommentsConfiguration createFromParcel(Parcel source) {
            return new CommentsConfiguration(source);
        }

        @Override
        public CommentsConfiguration[] newArray(int size) {
            return new CommentsConfiguration[size];
        }
    };
}
