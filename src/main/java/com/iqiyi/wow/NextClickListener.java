/*
 * Starts export of the edited video when the next control is tapped; the click is routed like the
 * other editor listeners, through a join point and a closure handed to ViewClickAspect.
 * onClickAdvice first checks storage, then that every media file exists and the output directory
 * can be made. If a check fails it shows a toast. Otherwise it shows the loading dialog, stops
 * playback, registers the fragment for the export-finished callback and exports. A click pingback
 * is sent whichever branch runs.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.news.videougc.common.bean.MediaInfo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NextClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final VideoEditFragment fragment;

    NextClickListener(VideoEditFragment fragment) {
        this.fragment = fragment;
    }

    static {
        initJoinPoint();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.aroundDebouncedOnClick(new NextClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("VideoEditFragment.java", NextClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.fragment.VideoEditFragment$4", "android.view.View", "v", "", "void"), 424);
    }

    static final void onClickAdvice(NextClickListener listener, View v, JoinPoint jp) {
        try {
            // When the storage check with 30L returns true, none of the export steps run; only the
            // pingback below is sent.
            if (!StorageDialogHelper.checkStorageInsufficient(listener.fragment.getActivity(), 30L)) {
                // Because of the short-circuit, ensureOutputDirectory runs and may create
                // directories only when allMediaValid has passed.
                if (!listener.fragment.allMediaValid() || !listener.fragment.ensureOutputDirectory()) {
                    listener.fragment.showNoDataToast();
                } else if (listener.fragment.editData != null && listener.fragment.player != null) {
                    listener.fragment.showLoading();
                    // Registration comes before export so that OnOutputFinish on the fragment is
                    // reached when the export completes.
                    listener.fragment.player.stop();
                    // 导出完成后回调OnOutputFinish()
                    listener.fragment.player.registerVideoExportListener(listener.fragment);
                    // editSource 1 exports from a MediaInfo of the first video; any other source
                    // exports a copy of editData with videoPath as the output title.
                    if (listener.fragment.editSource == 1) {
                        MediaInfo paramMedia = null;
                        if (listener.fragment.editData.videoList != null && listener.fragment.editData.videoList.size() > 0) {
                            paramMedia = MediaUtils.toMediaInfo(listener.fragment.editData.videoList.get(0));
                            if (paramMedia != null && listener.fragment.editData.videoList.get(0) != null) {
                                // The converted MediaInfo's path is replaced with the first
                                // entry's own path.
                                paramMedia.mediaPath = listener.fragment.editData.videoList.get(0).path;
                            }
                        }
                        // paramMedia stays null when videoList is null or empty or when conversion
                        // yields null.
                        listener.fragment.player.export(listener.fragment.editData.fromMediaInfo(listener.fragment.videoPath, paramMedia, true));
                    } else {
                        listener.fragment.player.export(listener.fragment.editData.copyWithTitle(listener.fragment.videoPath));
                    }
                }
            }
            PingbackSender.sendClickPingback(listener.fragment.getCe(), listener.fragment.getRpage(), "bottom", "next");
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }
}
