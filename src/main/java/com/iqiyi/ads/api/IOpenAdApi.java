/*
 * Declares the openAd module interface, where each @Method id equals the matching constant in
 * OpenAdActionId: 1000 for SDK init, the 2000s for rewarded video, the 3000s for banners and 4011
 * for the app SID. newRewardedVideoAd and newBannerAd take JSON settings and a callback that
 * receives strings. The later control calls take no ad argument. Only isReady is a GET method that
 * returns a value, and every other method is a SEND with no result.
 */
package com.iqiyi.ads.api;

import android.support.annotation.Keep;
import android.widget.RelativeLayout;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.icommunication.Callback;

@Keep
@ModuleApi(id = 176160768, name = "openAd")
public interface IOpenAdApi {

    /**
     * 初始化SDK
     */
    @Method(id = 1000, type = MethodType.SEND)
    void initSDK(String json);

    /**
     * 创建广告的实例
     */
    @Method(id = 2000, type = MethodType.SEND)
    void newRewardedVideoAd(String json, Callback<String> callback);

    /**
     * 加载广告
     */
    @Method(id = 2001, type = MethodType.SEND)
    void loadAd();

    /**
     * 是否加载完成
     */
    @Method(id = 2002, type = MethodType.GET)
    boolean isReady();

    /**
     * 展示广告
     */
    @Method(id = 2003, type = MethodType.SEND)
    void showAd();

    /**
     * 暂停广告
     */
    @Method(id = 2004, type = MethodType.SEND)
    void pause();


    /**
     * 恢复广告
     */
    @Method(id = 2005, type = MethodType.SEND)
    void resume();

    /**
     * 创建Banner广告
     */
    @Method(id = 3000, type = MethodType.SEND)
    void newBannerAd(String json, Callback<String> callback);

    /**
     * 广告销毁
     */
    @Method(id = 3004, type = MethodType.SEND)
    void destroy();

    /**
     * 设置位置属性
     */
    @Method(id = 3001, type = MethodType.SEND)
    void setLayoutParams(RelativeLayout.LayoutParams layoutParams);

    /**
     * 设置透明度
     */
    @Method(id = 3002, type = MethodType.SEND)
    void setAlpha(float alpha);

    /**
     * 设置背景色
     */
    @Method(id = 3003, type = MethodType.SEND)
    void setBackgroundColor(int color);

    /**
     * 设置AppSid
     */
    @Method(id = 4011, type = MethodType.SEND)
    void setAppSid(String sid);
}
