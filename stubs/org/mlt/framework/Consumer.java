package org.mlt.framework;

import android.graphics.Bitmap;
import android.view.Surface;

import com.iqiyi.video.mediaplayer.IOutputFinishListener;
import com.iqiyi.video.mediaplayer.VideoEncoder;
import com.iqiyi.video.mediaplayer.VideoPreview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the MLT multimedia framework's Consumer (org.mlt.framework, native, not available):
 * plays its connected producer (service "sdl_preview", "media_encoder" or "avformat" to a target);
 * renders nothing, keeps the pause/mute properties it is given, reads the producer's position and
 * reports the output finished when that reaches the end. An "avformat" output writes the producer's
 * clip files one after another into its target file (encoding is the native work); a "media_encoder"
 * output's end ends the input of the encoder behind its target surface; "extract_cover" hands the
 * preview the producer's frame at its position (read from the clip's file), at the profile's size.
 */
public class Consumer extends Properties {
    static int glFinishMode;
    final Profile profile;
    final String service;
    final Object target;
    Producer producer;
    IOutputFinishListener outputFinishListener;

    public Consumer(Profile profile, String service, Object target) {
        this.profile = profile;
        this.service = service;
        this.target = target;
        if ("media_encoder".equals(service)) {
            outputFinishListener = () -> VideoEncoder.signalEndOfInputStream((Surface) target);
        }
    }

    public static void setGlFinishMode(int mode) {
        glFinishMode = mode;
    }

    public void setOnOutputFinishListener(IOutputFinishListener listener) {
        outputFinishListener = listener;
    }

    public Properties get_properties() {
        return this;
    }

    public void connect(Producer producer) {
        this.producer = producer;
    }

    /** Once a playing output reaches the producer's last frame, its finish listener is told (once). */
    public int position() {
        int position = producer == null ? 0 : producer.position();
        IOutputFinishListener listener = outputFinishListener;
        if (listener != null && producer != null && producer.startedAt >= 0 && position >= producer.getPlaytime() - 1) {
            outputFinishListener = null;
            if ("avformat".equals(service)) {
                write(producer, String.valueOf(target));
            }
            listener.OnOutputFinish();
        }
        return position;
    }

    static void write(Producer producer, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            for (String clip : producer.clips) {
                out.write(Files.readAllBytes(new File(clip).toPath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting "extract_cover" to 1 hands the preview the producer's frame at its position, scaled
     * to the profile's size; null when the clips hold no frame there.
     */
    @Override
    public void setInt(String name, int value) {
        super.setInt(name, value);
        if ("extract_cover".equals(name) && value == 1 && producer != null) {
            Bitmap frame = producer.frameAt(producer.position());
            VideoPreview.onFrameExtracted(frame == null ? null : Bitmap.createScaledBitmap(frame, profile.width, profile.height, true));
        }
    }

    public void start() {
        setInt("pause", 0);
        producer.run(true);
    }

    public void seek(int frame) {
        producer.seek(frame);
    }

    public void pause() {
        setInt("pause", 1);
        producer.run(false);
    }

    public void resume() {
        start();
    }

    public void stop() {
        pause();
    }

    public void destroy() {
        producer = null;
    }
}
