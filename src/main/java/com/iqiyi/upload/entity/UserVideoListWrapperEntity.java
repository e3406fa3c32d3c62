package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

import venus.BaseDataBean;

/**
 * 接口返回的对象外面嵌套的数据对象
 */
@Keep
public class UserVideoListWrapperEntity extends BaseDataBean<UserVideoDataEntity> {


}
