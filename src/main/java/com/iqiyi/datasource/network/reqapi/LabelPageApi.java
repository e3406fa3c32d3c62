package com.iqiyi.datasource.network.reqapi;

import com.iqiyi.datasource.model.label.LabelVideoList;
import com.iqiyi.datasource.network.api.ApiHostProvider;
import com.iqiyi.lib.network.base.entity.BaseResponse;
import com.iqiyi.lib.network.rxmethod.annotations.Host;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 标签页API
 */

@Host(hostKey = 0, hostProvider = ApiHostProvider.class)
public interface LabelPageApi {
    // 获取标签的视频列表
    @GET("/atlasapi/tag/billboard")
    Observable<BaseResponse<LabelVideoList>> getLabelVideos(@Query("ppuid") String ppuid,
                                                      @Query("tagId") String tagId,
                                                      @Query("lastUpdateTime") long lastUpdateTime,
                                                      @Query("feedId") long feedId);
}
