// Stand-in for the SDK's video transcoder (hardware decoder, GL filter and encoder): on a
// background thread it writes the input unchanged to the output path, then reports progress 1.
// A missing or unreadable input is reported as decoder error -1.
package com.android.share.camera.transcode;

import android.content.Context;

import com.iqiyi.video.ppq.camcorder.IVideoProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TranscodeManager {

    final String inputPath;
    final String outputPath;
    IVideoProgressListener listener;

    public TranscodeManager(Context context, String inputPath) {
        this.inputPath = inputPath;
        int dot = inputPath.lastIndexOf('.');
        int slash = inputPath.lastIndexOf('/');
        this.outputPath = (dot > slash ? inputPath.substring(0, dot) : inputPath) + "_transcoded.mp4";
    }

    public void setProgressListener(IVideoProgressListener listener) {
        this.listener = listener;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = copy(new File(inputPath), new File(outputPath));
                if (listener != null) {
                    if (done) {
                        listener.onVideoProgress(1.0);
                    } else {
                        listener.onDecoderError(-1);
                    }
                }
            }
        }, "TranscodeManager").start();
    }

    static boolean copy(File from, File to) {
        if (!from.isFile()) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
