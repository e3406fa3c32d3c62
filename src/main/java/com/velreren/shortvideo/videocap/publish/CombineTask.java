package com.velreren.shortvideo.videocap.publish;

import android.content.Context;

import com.iqiyi.nle_editengine.editengine.INLEProgressListener;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.utils.EditEngineController;

import java.io.File;

/**
 * Makes the one video file of a publish or a draft from the edited clip: the cut span of the
 * video through the edit engine, into the app's files (a draft, kept) or its cache (a publish,
 * uploaded and then not needed).
 */
class CombineTask {
    final ShortVideoInfo info;
    final EditEngineController controller = new EditEngineController();
    String outputPath;
    volatile boolean cancelled;

    CombineTask(Context context, ShortVideoInfo info) {
        this.info = info;
        controller.attach(context);
    }

    /** The file made, or null until the combine has ended well. */
    String getOutputPath() {
        return outputPath;
    }

    void combine(Context context, long[] cut, int volume, boolean isAlbumVideo, final INLEProgressListener listener, boolean forPublish) {
        File dir = new File(forPublish ? context.getCacheDir() : context.getFilesDir(), "shortvideo/combine");
        final String path = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
        controller.reset();
        controller.addVideo(info.videoPath, (int) cut[0], (int) cut[1]);
        controller.export(path, controller.getMediaInfo(), new INLEProgressListener() {
            @Override
            public void OnStart() {
                listener.OnStart();
            }

            @Override
            public void OnProgress(int progress) {
                listener.OnProgress(progress);
            }

            @Override
            public void OnEnd(boolean success) {
                outputPath = success && !cancelled ? path : null;
                if (cancelled) {
                    new File(path).delete();
                }
                listener.OnEnd(success);
            }
        });
    }

    /** A combine cancelled ends without a file; its listener still hears the end. */
    void cancel() {
        cancelled = true;
    }

    void release() {
        controller.reset();
    }
}
