/*
 * Serializable result data for a welfare request. It holds a button label, an action URL, a CD key
 * with flags for verifying and copying it, int reason, status, consume and gift types, and an
 * optional SuccessInteract. It only stores values: nothing here interprets the ints or checks the
 * flags against each other.
 */
package org.velreren.android.video.vip.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class VipWelfareData implements Serializable {

    String button;
    String actUrl;
    String cdKey;
    int reason;
    int status;
    boolean needVerify;
    boolean needCopyCdKey;
    int consumeType;
    int giftType;

    /**
     * Serialized along with this object, which needs SuccessInteract to be Serializable as well.
     */
    SuccessInteract interact;

    public String getActUrl() {
        return actUrl;
    }


    public String getButton() {
        return button;
    }


    public String getCdKey() {
        return cdKey;
    }

    public int getConsumeType() {
        return consumeType;
    }


    public int getGiftType() {
        return giftType;
    }


    public SuccessInteract getInteract() {
        return interact;
    }


    public int getReason() {
        return reason;
    }


    public int getStatus() {
        return status;
    }


    /**
     * Defaults to false when never set, as needVerify does.
     */
    public boolean isNeedCopyCdKey() {
        return needCopyCdKey;
    }


    public boolean isNeedVerify() {
        return needVerify;
    }


    /**
     * Each setter returns this, so the object can be filled in one chained expression. None of
     * them copies or validates its argument.
     */
    public VipWelfareData setActUrl(String actUrl) {
        this.actUrl = actUrl;
        return this;
    }

    public VipWelfareData setButton(String button) {
        this.button = button;
        return this;
    }

    public VipWelfareData setCdKey(String cdKey) {
        this.cdKey = cdKey;
        return this;
    }

    public VipWelfareData setConsumeType(int consumeType) {
        this.consumeType = consumeType;
        return this;
    }

    public VipWelfareData setGiftType(int giftType) {
        this.giftType = giftType;
        return this;
    }


    public VipWelfareData setInteract(SuccessInteract interact) {
        this.interact = interact;
        return this;
    }


    public VipWelfareData setNeedCopyCdKey(boolean needCopyCdKey) {
        this.needCopyCdKey = needCopyCdKey;
        return this;
    }

    public VipWelfareData setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
        return this;
    }


    public VipWelfareData setReason(int reason) {
        this.reason = reason;
        return this;
    }


    public VipWelfareData setStatus(int status) {
        this.status = status;
        return this;
    }

}
