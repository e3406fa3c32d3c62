package org.mlt.framework;

import com.iqiyi.video.mediaplayer.IOutputFinishListener;

/**
 * Stand-in for the MLT multimedia framework's Consumer (org.mlt.framework, native, not available):
 * plays its connected producer (service "sdl_preview", "media_encoder" or "avformat" to a target);
 * renders nothing, keeps the pause/mute properties it is given, reads the producer's position and
 * reports the output finished when that reaches the end.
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
            listener.OnOutputFinish();
        }
        return position;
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
