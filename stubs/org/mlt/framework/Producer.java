package org.mlt.framework;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the MLT multimedia framework's Producer (org.mlt.framework, native, not
 * available): a timeline of playtime frames at the profile's rate; its position runs on the wall
 * clock while a consumer plays it, and at the end wraps ("eof" = "loop") or holds the last frame.
 * It keeps the files of its clips, in play order, for a consumer that writes them out or takes a
 * frame from them.
 */
public class Producer extends Properties {
    final Profile profile;
    final int playtime;
    final List<String> clips;
    double speed = 1.0;
    int base;
    long startedAt = -1;

    public Producer(Profile profile, int playtime, List<String> clips) {
        this.profile = profile;
        this.playtime = playtime;
        this.clips = clips;
    }

    public int getPlaytime() {
        return playtime;
    }

    public synchronized int position() {
        if (startedAt < 0 || playtime <= 0) {
            return base;
        }
        long frame = base + (long) ((System.currentTimeMillis() - startedAt) * profile.fps() * speed / 1000);
        return (int) ("loop".equals(get("eof")) ? frame % playtime : Math.min(frame, playtime - 1));
    }

    synchronized void run(boolean running) {
        base = position();
        startedAt = running ? System.currentTimeMillis() : -1;
    }

    public synchronized void seek(int frame) {
        base = Math.max(0, Math.min(frame, playtime - 1));
        if (startedAt >= 0) {
            startedAt = System.currentTimeMillis();
        }
    }

    /**
     * The frame at the given position: read from the clip that the position falls in (each clip as
     * long as its file), at the time within that clip; null when none is had.
     */
    Bitmap frameAt(int position) {
        long time = Math.round(position * 1000 / profile.fps());
        for (String clip : clips) {
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(clip);
                long length = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                if (time < length) {
                    return retriever.getFrameAtTime(time * 1000);
                }
                time -= length;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    public double getSpeed() {
        return startedAt < 0 ? 0 : speed;
    }

    public synchronized void setSpeed(double speed) {
        run(startedAt >= 0);
        this.speed = speed;
    }

    public void clear() {
        values.clear();
    }

    public void destroy() {
    }
}
