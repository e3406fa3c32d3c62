package com.iqiyi.wow;

import android.support.v4.util.ArraySet;
import android.support.v4.util.Pair;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Collects float scores per business path into running averages, and passes each raw score
 * recorded for the path "root" to the registered listeners. Nothing is recorded until
 * setEnabled(true) is called.
 */
public class ScoreTracker {
    public interface ScoreListener {
        void onScoreChanged(float score);
    }

    private boolean enabled = false;

    private final Set<ScoreListener> listeners = new ArraySet<>();
    /**
     * One ScoreAverage per path, created when that path gets its first score.
     */
    private Map<String, ScoreAverage> scores = new HashMap<>();
    /**
     * Orders pairs by score, highest first: (a, 3.0) sorts before (b, 1.0), and equal scores
     * compare as 0.
     */
    private final Comparator<Pair<String, Float>> scoreComparator = new Comparator<Pair<String, Float>>() {
        @Override
        public int compare(Pair<String, Float> o1, Pair<String, Float> o2) {
            float f1 = o1.second;
            float f2 = o2.second;
            if (f2 > f1) {
                return 1;
            } else if (f1 > f2) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public void addScore(String bizPath, float score) {
        if (!enabled) {
            return;
        }
        ScoreAverage avg = scores.get(bizPath);
        if (avg == null) {
            avg = new ScoreAverage();
            scores.put(bizPath, avg);
        }
        avg.add(score);
        // Listeners get the score just added, not the path's average.
        if (bizPath.equals("root")) {
            for (ScoreListener listener : listeners) {
                listener.onScoreChanged(score);
            }
        }
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
