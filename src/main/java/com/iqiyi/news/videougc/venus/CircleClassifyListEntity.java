/*
 * Serializable payload that holds the list of circle categories in result.
 */
package com.iqiyi.news.videougc.venus;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import venus.CommunityClassifyEntity;

@Keep
public class CircleClassifyListEntity implements Serializable {
    public List<CommunityClassifyEntity> result;
}
