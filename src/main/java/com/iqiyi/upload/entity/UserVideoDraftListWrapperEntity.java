/*
 * Draft list page: total count, hasMore flag, lastRecordTime value and the ugcInAir entries.
 */
package com.iqiyi.upload.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class UserVideoDraftListWrapperEntity{
    public int totalCount;
    public boolean hasMore;
    public long lastRecordTime;
    public List<UserVideoListEntity> ugcInAir;
}
