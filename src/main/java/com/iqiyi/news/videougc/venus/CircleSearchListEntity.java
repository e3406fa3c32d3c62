/*
 * Serializable payload that holds the circles matched by a search in result.
 */
package com.iqiyi.news.videougc.venus;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import venus.CommunityEntity;

@Keep
public class CircleSearchListEntity implements Serializable {
    public List<CommunityEntity> result;
}
