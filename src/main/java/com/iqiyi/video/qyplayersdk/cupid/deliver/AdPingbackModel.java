/*
 * Carries the values one ad click pingback needs: block, rpage, subtype, ctype, seat and ad id.
 * They are set and read through plain accessors with no checks, so an unset string stays null and
 * subType stays 0. The field initializer calls
 * AdConfigHandler.getInstance().getConfig().getValue(), so that chain must succeed for
 * construction to finish.
 */
package com.iqiyi.video.qyplayersdk.cupid.deliver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.velreren.android.corejar.handler.AdConfigHandler;

/**
 *
 * 类说明：广告点击打点类型
 */
public class AdPingbackModel {

    /**
     * 打点时使用的riid
     */
    String block;


    /**
     * 打点时使用的rpage
     */
    String rpage;

    /**
     * 打点时使用的subtype
     */
    int subType;
    /**
     * 打点时使用的ctype
     */
    String ctype;

    /**
     * 后端配置项
     */
    int configValue = AdConfigHandler.getInstance().getConfig().getValue();;

    /**
     * 广告的seat
     */
    String rseat;
    /**
     * 广告的id
     */
    String aid;

    public String getRpage() {
        return rpage;
    }

    /**
     * Accepts any int with no range check.
     */
    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getRseat() {
        return rseat;
    }

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Read once from AdConfigHandler when the model is constructed. No setter exists, so later
     * config changes do not reach existing instances.
     */
    public int getConfigValue() {
        return configValue;
    }

    /**
     * These source-retention marker annotations name value sets for subtype, pingback type and
     * click area. None of the fields or setters shown carries them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdSubType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdPingbackType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdClickArea {
    }


}
