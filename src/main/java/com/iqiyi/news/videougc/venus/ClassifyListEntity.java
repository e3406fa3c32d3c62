/*
 * Music categories returned by a category request, held in the result list.
 */
package com.iqiyi.news.videougc.venus;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ClassifyListEntity implements Serializable {
    public List<ClassifyEntity> result;
}
