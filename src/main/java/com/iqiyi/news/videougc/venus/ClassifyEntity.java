package com.iqiyi.news.videougc.venus;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * One music category: its id is the material type asked of the music list, its name the page title.
 */
@Keep
public class ClassifyEntity implements Serializable {
    public String id;
    public String name;
}
