package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

/**
 *接口返回的数据和本地缓存会转换为统一的entity
 */
@Keep
public class BaseUserVideoListEntity {
}
