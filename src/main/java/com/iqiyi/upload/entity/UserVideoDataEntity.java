/*
 * Page of user videos: a total count and the list of entries.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class UserVideoDataEntity {
    public Integer total;
    public List<UserVideoListEntity> list;

}
