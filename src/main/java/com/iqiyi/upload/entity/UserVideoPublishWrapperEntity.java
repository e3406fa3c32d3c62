package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

/**
 * 发布视频后服务端返回的对象外面包裹的对象
 */
@Keep
public class UserVideoPublishWrapperEntity extends BaseUploadDataBean {
}
