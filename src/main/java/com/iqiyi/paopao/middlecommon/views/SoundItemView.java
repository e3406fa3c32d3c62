/*
 * Pauses video playback in the hosting Activity while a sound clip plays, and resumes it
 * afterwards. onStart stores the set returned by VideoPlayHelper.pausePlaying. Both onComplete and
 * onStop pass that set back to resumePlaying, so onStart must run first for the saved set to be
 * there.
 */
package com.iqiyi.paopao.middlecommon.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.iqiyi.paopao.video.manager.VideoPlayHelper;

import java.util.Set;

public class SoundItemView extends com.iqiyi.paopao.middlecommon.library.audiorecord.ui.SoundPlayView{
    /**
     * Holds what pausePlaying returned; it stays null if onStart never resolved an Activity.
     */
    Set<Integer> videoSet;
    public SoundItemView(Context context) {
        super(context);
    }

    public SoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        Activity activity= com.iqiyi.paopao.tool.uitls.ContextUtils.getActivity(this.context);
        if (activity!=null)
            VideoPlayHelper.resumePlaying(activity,videoSet);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pauses when the context resolves to an Activity, the same way onComplete and onStop
        // resolve it before passing videoSet to resumePlaying.
        Activity activity= com.iqiyi.paopao.tool.uitls.ContextUtils.getActivity(this.context);
        if (activity!=null)
            videoSet= VideoPlayHelper.pausePlaying(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping early resumes the same videos as a normal completion does.
        Activity activity=com.iqiyi.paopao.tool.uitls.ContextUtils.getActivity(this.context);
        if (activity!=null) {
            VideoPlayHelper.resumePlaying(activity, videoSet);
        }
    }
}
