/*
 * Holds one page of short-video feeds as a raw JSON array, along with paging and cloud-control
 * data. getFeedList turns the JSON into feed entities on its first call and caches the list for
 * later calls.
 */
package com.iqiyi.paopao.middlecommon.obfuscationfree.entity;

import com.google.gson.annotations.SerializedName;
import com.iqiyi.paopao.middlecommon.entity.CloudControl;
import com.iqiyi.paopao.middlecommon.entity.FeedDetailEntity;
import com.iqiyi.paopao.middlecommon.utils.FeedParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PPShortVideoListEntity implements Serializable {
    static long serialVersionUID = 1;

    public JSONArray feeds;

    public int type;

    @SerializedName("remaining")
    public int feedRemain;

    /**
     * Null until getFeedList first parses a non-empty array; an empty or null feeds array is never
     * cached, so it is rebuilt on each call.
     */
    ArrayList<FeedDetailEntity> parsedFeedList;

    public CloudControl cloudControl;

    public ArrayList<FeedDetailEntity> getFeedList() {
        if(parsedFeedList != null)
            return parsedFeedList;

        ArrayList<FeedDetailEntity> feedDetailEntities = new ArrayList<>();
        if(feeds == null || feeds.length() == 0)
            return  feedDetailEntities;

        for(int i =0; i<feeds.length(); i++) {
            try {
                FeedDetailEntity feedDetailEntity = FeedParser.parseFeedDetail(feeds.getJSONObject(i));
                // Every parsed feed shares this page's cloudControl reference.
                feedDetailEntity.setCloudControl(cloudControl);
                feedDetailEntities.add(feedDetailEntity);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        parsedFeedList = feedDetailEntities;
        return  parsedFeedList;
    }
}
