/*
 * Declares control of download tasks keyed by a tag: start one from a task object, then pause,
 * resume, cancel or look it up by tag.
 */
package com.iqiyi.news.downloadgo;

import android.support.annotation.Keep;

import com.iqiyi.wow.ProxyTarget;

@ProxyTarget(className = "com.iqiyi.downloadgo.apmq.DGoImpl")
@Keep
public interface DGo {
    void cancelTask(String tag);

    Object getTask(String tag);

    void pauseTask(String tag);

    void resumeTask(String tag);

    Object startTask(Object downloadTask);
}
