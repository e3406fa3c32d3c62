package org.mlt.framework;

import java.util.List;

/**
 * Stand-in for the MLT multimedia framework's Producer (org.mlt.framework, native, not
 * available): a timeline of playtime frames at the profile's rate; its position runs on the wall
 * clock while a consumer plays it, and at the end wraps ("eof" = "loop") or holds the last frame.
 * It keeps the files of its clips, in play order, for a consumer that writes them out.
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
