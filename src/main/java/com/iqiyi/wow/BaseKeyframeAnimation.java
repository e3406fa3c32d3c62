/*
 * Holds a progress value clamped to the span of its keyframes and turns it into an animated value.
 * setProgress clamps the value and notifies listeners only when it changes. getValue finds the
 * keyframe covering the progress, caching it, and passes the interpolated fraction within that
 * keyframe to the subclass's getValueAt.
 */
package com.iqiyi.wow;

import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation<K, A> {
    public interface AnimationListener {
        void onProgressChanged();
    }

    final List<AnimationListener> listeners = new ArrayList<>();
    private final List<? extends Keyframe<K>> keyframes;

    @Nullable
    private Keyframe<K> currentKeyframe;

    private boolean paused = false;

    private float progress = 0f;

    BaseKeyframeAnimation(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void pause() {
        paused = true;
    }

    /**
     * Example: with keyframes spanning 0.2 to 0.8, setProgress(0.9) stores 0.8. A second call with
     * 0.9 clamps to the same 0.8 and returns without notifying.
     */
    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        if (progress < getStartProgress()) {
            progress = getStartProgress();
        } else if (progress > getEndProgress()) {
            progress = getEndProgress();
        }
        if (progress == this.progress) {
            return;
        }

        this.progress = progress;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onProgressChanged();
        }
    }

    public void addListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /**
     * Throws when there are no keyframes. Reuses the cached keyframe while it still contains the
     * progress. Otherwise it keeps the last keyframe when progress is at or past its start, or
     * scans backwards and ends on the first keyframe if none matches.
     */
    private Keyframe<K> findKeyframe() {
        if (keyframes.isEmpty()) {
            throw new IllegalStateException("There are no keyframes");
        }
        if (currentKeyframe != null && currentKeyframe.containsProgress(progress)) {
            return currentKeyframe;
        }
        Keyframe<K> keyframe = keyframes.get(keyframes.size() - 1);
        if (progress < keyframe.getStartProgress()) {
            for (int i = keyframes.size() - 1; i >= 0; i--) {
                keyframe = keyframes.get(i);
                if (keyframe.containsProgress(progress)) {
                    break;
                }
            }
        }
        currentKeyframe = keyframe;
        return keyframe;
    }

    /**
     * Paused animations and hold keyframes give 0. Example: keyframe 0.2 to 0.6 with progress 0.3
     * gives (0.3 - 0.2) / 0.4 = 0.25 before the interpolator.
     */
    private float getLinearProgress() {
        if (paused) {
            return 0f;
        }
        Keyframe<K> keyframe = findKeyframe();
        if (keyframe.isHold()) {
            return 0f;
        }
        float progressIntoFrame = progress - keyframe.getStartProgress();
        float keyframeProgress = keyframe.getEndProgress() - keyframe.getStartProgress();
        return keyframe.interpolator.getInterpolation(progressIntoFrame / keyframeProgress);
    }

    @FloatRange(from = 0f, to = 1f)
    private float getStartProgress() {
        // With no keyframes the range falls back to 0..1, so setProgress still clamps, although
        // getValue would throw.
        return keyframes.isEmpty() ? 0f : keyframes.get(0).getStartProgress();
    }

    @FloatRange(from = 0f, to = 1f)
    private float getEndProgress() {
        return keyframes.isEmpty() ? 1f : keyframes.get(keyframes.size() - 1).getEndProgress();
    }

    abstract A getValueAt(Keyframe<K> keyframe, float keyframeProgress);

    public A getValue() {
        return getValueAt(findKeyframe(), getLinearProgress());
    }

    public float getProgress() {
        return progress;
    }
}
