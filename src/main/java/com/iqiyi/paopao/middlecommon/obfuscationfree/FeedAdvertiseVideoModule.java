/*
 * Wraps an ad client and the ad entity it returns for a passed-data string, and exposes the
 * entity's fields and action type to callers. With the context constructor, initAdsClient must run
 * before parser. The three-argument constructor supplies the client, entity and result id
 * directly. When the context constructor finds test mode, the action checks and the click-through
 * URL return fixed values instead of reading the entity.
 */
package com.iqiyi.paopao.middlecommon.obfuscationfree;

import android.content.Context;
import android.support.annotation.Nullable;

import com.iqiyi.paopao.middlecommon.utils.AdsClientHolder;
import com.iqiyi.paopao.middlecommon.utils.TraceLog;
import com.norvabex.a.a.prn;
import com.norvabex.a.aux;
import com.norvabex.a.con;

import java.io.Serializable;

public class FeedAdvertiseVideoModule implements Serializable {
    static long serialVersionUID = 1;
    aux mAdsClient;
    con mAdEntity;

    String mPassedData;

    /**
     * Set only by the context constructor; the three-argument constructor leaves it false, so the
     * test overrides never apply there.
     */
    boolean mIsTest = false;

    /**
     * isValid treats -1 as failure; the field stays 0 until parser or the three-argument
     * constructor sets it.
     */
    int resultId;
    public FeedAdvertiseVideoModule(Context context) {
        mIsTest = TraceLog.isTestMode(context);
    }

    public FeedAdvertiseVideoModule(aux mAdsClient, con mAdEntity, int resultId) {
        this.mAdsClient = mAdsClient;
        this.mAdEntity = mAdEntity;
        this.resultId = resultId;
    }

    public con getAdEntity() {
        return mAdEntity;
    }

    public int getAdId() {
        // Throws NullPointerException when no entity is set, for example before parser has run.
        return mAdEntity.a();
    }

    public aux getAdsClient() {
        return mAdsClient;
    }

    public String getAppName() {
        // A null map or a missing key gives an empty string, whereas getButtonTitle gives null in
        // the same case.
        if (mAdEntity.h () != null) {
            Object app_name = mAdEntity.h ().get("appName");
            if (app_name != null )
                return (String) app_name;
        }
        return "";
    }

    @Nullable
    public String getButtonTitle() {
        if(mAdEntity.h() != null) {
            // String.valueOf converts any non-string value, unlike the cast in getAppName.
            Object obj = mAdEntity.h().get("buttonTitle");
            if(obj != null)
                 return String.valueOf(obj);
        }
        return  null;
    }

    public String getClickThroughUrl () {
        // In test mode a fixed URL replaces the entity's value.
        if(mIsTest) {
            return "http://www.baidu.com";
        }
        return mAdEntity.c ();
    }

    public String getTunnelData() {
        return mAdEntity.j();
    }

    /**
     * Needed after the context constructor, which leaves mAdsClient null and would make parser
     * throw.
     */
    public void initAdsClient (){
        mAdsClient = AdsClientHolder.getAdsClient();
    }

    public boolean isDownloadApp() {
        // Test mode forces this to false, while isGotoRegistration and isGotoWebview both report
        // true.
        if(mIsTest)
            return false;
        return mAdEntity != null && mAdEntity.b() == prn.DIRECT_DOWNLOAD;
    }

    public boolean isGotoRegistration() {
        if(mIsTest)
            return true;

        return mAdEntity != null && mAdEntity.b() == prn.REGISTRATION;
    }

    public boolean isGotoWebview() {
        if(mIsTest)
            return true;
        // DEFAULT is handled the same way as WEBVIEW.
        return mAdEntity != null && (mAdEntity.b() == prn.WEBVIEW || mAdEntity.b() == prn.DEFAULT);
    }

    public boolean isValid() {
        // Holds only after parser ran with a non-null string, the client returned an id other than
        // -1, and it found an entity for that id.
        return mPassedData != null && resultId != -1 && mAdEntity != null;
    }

    /**
     * The id must be fetched before the entity lookup, because h takes the id that a returns.
     */
    public void parser(String passedData) {
        mPassedData = passedData;
        resultId = mAdsClient.a(passedData);
        mAdEntity = mAdsClient.h(resultId);
    }
}
