/*
 * Holds the int codes 0 through 20 that tell which page a request came from; they sit in a
 * source-retained annotation type, so callers pass and compare plain ints.
 */
package com.iqiyi.paopao.middlecommon.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 页面来源标识，客户端通过该定义区分当前请求来自哪个页面。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ActivityRootEnum {
    /**
     * Each code is unique, so a reused value would be read as the page already holding that code.
     */
    int undefined = 0;
    int home = 1;
    int tv = 2;
    int chat = 3;
    int star = 4;
    int selector = 5;
    int userInfo = 6;
    int bottom = 7;
    int feeddetail = 8;
    int qzevent = 9;
    int paopaoshare = 10;
    int paopaoMoreVideo = 11;
    int search = 12;
    int shortVideoDetail = 13;//短视频体系跳转
    int comments = 14;
    int star_center = 15;

    /*点击短视页面素材标签素材库首页*/
    int MATERIAL_INDEX=16;

    /*素材库页面点击素材条目*/
    int SELECT_MATERIAL=17;

    /*自由说选择素材标签*/
    int FREESTYLE_VIDEO_CAP=18;

    /*应援说选择素材标签*/
    int STAR_CALL_VIDEO_CAP=19;

    /*视频专区 列表*/
    int VIDEO_SECTION=20;


}
