/*
 * An abstract model for one video in a card. It wraps a payload of type T together with a
 * PlayPolicy and a type code, and subclasses answer every video property through abstract getters.
 * Instances can be linked to a previous and a next instance through preData and nextData;
 * canContinuePlay checks whether playback may go on, using isLastVideo and the policy's
 * continue-play count. Extra string and parcelable values go into a Bundle that is created on the
 * first put.
 */
package org.velreren.basecard.common.video.model;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.velreren.basecard.common.video.policy.PlayPolicy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CardVideoData<T> {

    public int sequence;
    public Bundle extras;

    CardVideoData preData;
    CardVideoData nextData;
    public PlayPolicy policy;

    /**
     * -1 means no position has been assigned yet.
     */
    public int position = -1;
    public T data;
    public boolean autoPlay;
    PlaybackCallback callback;
    CardVideoHelper helper;
    boolean selected;
    /**
     * Starts as true; setEnabledFlag is its only writer.
     */
    boolean enabledFlag = true;

    /**
     * card video data一级类型
     */
    public int type;

    public int getSequence() {
        return sequence;
    }

    /**
     * Starts as UNDEFINED until setVerticalState changes it.
     */
    @VerticalVideoState
    public int verticalState = VerticalVideoState.UNDEFINED;

    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalVideoState {
        /**
         * Values start at 1, so an unset int field (0) never matches any of them.
         */
        int UNDEFINED = 0x1;
        int SMALL_SHOW = 0x2;
        int LARGE_SHOW = 0x3;
    }

    public CardVideoData(T data, PlayPolicy policy, int type) {
        this.policy = policy;
        this.data = data;
        this.type = type;
    }

    public abstract void setSelected(boolean selected);

    public abstract boolean isPlayable();

    public abstract boolean isVerticalVideo();

    public abstract int getCodeRate();

    public abstract boolean isVipVideo();

    public abstract String getTvId();

    public abstract int getVideoHeight();

    public abstract float getVideoRatio();

    public abstract float getWidthScale();

    public abstract boolean isFullScreen();

    public abstract float getHeightScale();

    public abstract String getVideoId();

    public abstract boolean isLastVideo();

    public abstract void setHasBindCallback(boolean hasBindCallback);

    public abstract void setRegisterCallback(boolean isRegisterCallback);

    public abstract String getTitle();

    public abstract String getCoverUrl();

    public abstract boolean isShowTitle();

    public abstract boolean isPreview();

    public abstract boolean isLoop();

    public abstract boolean isMuted();

    public abstract int getVideoWidth();

    public abstract int getStartPosition();

    public abstract boolean isLiveVideo();

    public abstract int getDuration();

    public abstract String getAlbumId();

    public abstract String getDescription();

    public abstract String getPlaySource();

    public boolean isNetworkDialogEnabled() {
        // Asks the policy about flag 25; it reads policy directly, so a null policy throws here.
        return policy.hasPolicy(25);
    }

    public boolean canContinuePlay() {
        // True only when this is not the last video, a policy exists and its continue-play count
        // is above 0. A count of 0 gives false, and the null check comes before the count is read.
        return !isLastVideo() && policy != null && policy.getContinuePlayCount() > 0;
    }

    public int getSubType() {
        return 0;
    }

    /** The type of the layer shown when the video completes: by default the video's type. */
    public int getLayerType() {
        return type;
    }

    public int getVerticalState() {
        return verticalState;
    }

    /**
     * 设置竖屏状态
     */
    public void setVerticalState(@VerticalVideoState int verticalState) {
        this.verticalState = verticalState;
    }

    @Nullable
    public <T extends Parcelable> T getParcelable(String key) {
        // Returns null when no extras exist yet; the method's T is separate from the class's T.
        if (extras != null) {
            return extras.getParcelable(key);
        }
        return null;
    }

    public void putParcelable(String key, Parcelable parcelable) {
        // A null or empty key is silently ignored, and no Bundle is created.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The Bundle is created on the first put, so extras may stay null for the object's whole
        // life.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putParcelable(key, parcelable);
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(key, value);
    }

    /**
     * 是否被选中
     *
     * @return 是否被选中
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets only this side of the link; the other instance's preData must be set separately to keep
     * both directions consistent.
     */
    public void setNextData(CardVideoData nextData) {
        this.nextData = nextData;
    }

    public CardVideoData getNextData() {
        return nextData;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public PlaybackCallback getCallback() {
        return callback;
    }

    public void setHelper(CardVideoHelper helper) {
        this.helper = helper;
    }

    public CardVideoHelper getHelper() {
        return helper;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public void setPreData(CardVideoData preData) {
        this.preData = preData;
    }

    public CardVideoData getPreData() {
        return preData;
    }

    @Override
    public String toString() {
        // Neighbours are printed by position only, or as a blank when absent; printing them whole
        // would call their own toString, which would lead back through the links.
        return "CardVideoData{" +
                "data=" + data +
                ", policy=" + policy +
                ", other=" + extras +
                ", postion="  + position+
                ", preCardVideoData="  + (preData == null ? " " : preData.position)+
                ", nextCardVideoData="  + (nextData == null ? " " : nextData.position)+
                '}';
    }
}
