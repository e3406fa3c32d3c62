/*
 * The music entries returned by a music list request, held in result.
 */
package com.iqiyi.news.videougc.venus;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import venus.MusicEntity;

@Keep
public class MusicListEntity implements Serializable {
    public List<MusicEntity> result;
}
