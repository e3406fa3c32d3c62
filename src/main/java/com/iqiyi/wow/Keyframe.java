/*
 * Describes one animation segment: a start value and an end value, a start frame, an optional end
 * frame and an interpolator. It converts frames into progress between 0 and 1, relative to the
 * LottieComposition. KeyframeParser builds keyframes from JSON objects and reuses cubic-bezier
 * interpolators through a shared, weakly referenced cache. parseList then links consecutive
 * keyframes so that each one ends where the next starts. Progress values are computed once and
 * kept, so endFrame must be final before getEndProgress is first called.
 */
package com.iqiyi.wow;

import android.graphics.PointF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data class for loading keyframe animation values.
 */
public class Keyframe<T> {
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    /**
     * Float.MIN_VALUE marks a progress that has not been computed yet. It is the smallest positive
     * float, so a real progress of 0 never collides with it.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    private final LottieComposition composition;
    @Nullable public final T startValue;
    @Nullable public final T endValue;
    @Nullable public final Interpolator interpolator;
    public final float startFrame;
    /**
     * This field is not final because linkFrames fills it in after parsing, and parse always
     * leaves it null.
     */
    @Nullable public Float endFrame;

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Sets the end frame of each keyframe to the start frame
     * of the next keyframe in the list.
     * The last keyframe is removed if it has no start value.
     */
    public static void linkFrames(List<? extends Keyframe<?>> keyframes) {
        // The list needs at least one keyframe, because get(size - 1) throws on an empty list;
        // parseList returns early for an empty array for this reason.
        int size = keyframes.size();
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < size - 1; i++) {
            Keyframe<?> current = keyframes.get(i);
            Keyframe<?> next = keyframes.get(i + 1);
            // For example, start frames 0, 10 and 25 give the first two keyframes end frames of 10
            // and 25, and the last keyframe keeps null, so its end progress is 1.
            current.endFrame = next.startFrame;
        }

        Keyframe<?> lastFrame = keyframes.get(size - 1);
        // By this point the last keyframe's start frame has already been copied into the previous
        // keyframe's end frame, so removing it keeps that boundary.
        if (lastFrame.startValue == null) {
            keyframes.remove(lastFrame);
        }
    }

    /**
     * The start progress of the keyframe in the animation
     */
    public float getStartProgress() {
        if (startProgress == Float.MIN_VALUE) {
            // For example, with a composition start frame of 0, 60 duration frames and a start
            // frame of 15, this gives 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    /**
     * Whether the progress is contained within this frame.
     */
    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        // The range is half open, so a progress equal to this keyframe's end belongs to the next
        // keyframe.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * The end progress of the keyframe in the animation.
     * If there is no end frame specified, this will return 1f
     */
    public float getEndProgress() {
        if (endProgress == Float.MIN_VALUE) {
            // For example, with a start frame of 15, an end frame of 30 and 60 duration frames,
            // the end progress is 0.25 + 15/60 = 0.5.
            endProgress = endFrame == null ? 1f : getStartProgress() +
                    ((endFrame - startFrame) / composition.getDurationFrames());
        }
        return endProgress;
    }


    public boolean isHold() {
        // parse leaves the interpolator null only for objects without "t"; a JSON hold uses the
        // linear interpolator with equal start and end values.
        return interpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" +
                "startValue=" + startValue +
                ", endValue=" + endValue +
                ", startFrame=" + startFrame +
                ", endFrame=" + endFrame +
                ", interpolator=" + interpolator +
                '}';
    }

    public static class KeyframeParser {

        /**
         * The cache is shared across threads, with every read and write guarded by the class lock;
         * its weak values let interpolators that are no longer used be collected.
         */
        private static SparseArrayCompat<WeakReference<Interpolator>> interpolatorCache;

        private KeyframeParser() {
        }

        private static SparseArrayCompat<WeakReference<Interpolator>> getInterpolatorCache() {
            if (interpolatorCache == null) {
                interpolatorCache = new SparseArrayCompat<>();
            }
            return interpolatorCache;
        }

        public static <T> List<Keyframe<T>> parseList(JSONArray json, LottieComposition composition, float scale, ValueParser.ValueParserCallback<T> callback) {
            // An empty array returns an immutable empty list, so callers must not add to the
            // result in that case.
            int count = json.length();
            if (count == 0) {
                return Collections.emptyList();
            }
            List<Keyframe<T>> frames = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                Keyframe<T> frame = parse(json.optJSONObject(i), composition, scale, callback);
                frames.add(frame);
            }

            // linkFrames can remove the last element, so the returned list may be one shorter than
            // the array.
            Keyframe.linkFrames(frames);

            return frames;
        }

        /**
         * Parses a keyframe. In some files, the whole keyframe object
         * is the start value.
         */
        public static <T> Keyframe<T> parse(JSONObject keyframeJson, LottieComposition composition, float scale, ValueParser.ValueParserCallback<T> callback) {

            T startValue = null;
            T endValue = null;
            float startFrame = 0f;
            Interpolator interpolator = null;

            // An object without "t" is read as a single static value: startFrame stays 0 and
            // endFrame stays null, so that one keyframe spans progress 0 to 1.
            if (keyframeJson.has("t")) {
                startFrame = (float) keyframeJson.optDouble("t", 0.0);

                Object startValueJson = keyframeJson.opt("s");
                if (startValueJson != null) {
                    //noinspection unchecked
                    startValue = callback.parseValue(startValueJson, scale);
                }
                Object endValueJson = keyframeJson.opt("e");
                if (endValueJson != null) {
                    //noinspection unchecked
                    endValue = callback.parseValue(endValueJson, scale);
                }

                JSONObject cp1 = keyframeJson.optJSONObject("o");
                JSONObject cp2 = keyframeJson.optJSONObject("i");
                PointF cp1Point = null;
                PointF cp2Point = null;
                // Control points are used only when both "o" and "i" are objects; with just one of
                // them, a keyframe that is not a hold falls through to linear.
                if (cp1 != null && cp2 != null) {
                    cp1Point = JsonPointParser.parse(cp1, scale);
                    cp2Point = JsonPointParser.parse(cp2, scale);
                }

                // A hold keeps the start value for the whole segment by making the end value equal
                // to it, so the interpolator choice has no visible effect.
                boolean hold = keyframeJson.optInt("h", 0) == 1;
                if (hold) {
                    interpolator = LINEAR_INTERPOLATOR;
                    endValue = startValue;
                } else if (cp1Point != null) {
                    // Each x value is clamped to plus or minus scale, so after dividing by scale
                    // it lies between -1 and 1; each y value is clamped to plus or minus 100
                    // before the same division. For example, with scale 2, an x of 3 clamps to 2
                    // and becomes 1.
                    cp1Point.x = MiscUtils.clamp(cp1Point.x, -scale, scale);
                    cp1Point.y = MiscUtils.clamp(cp1Point.y, -100, 100);
                    cp2Point.x = MiscUtils.clamp(cp2Point.x, -scale, scale);
                    cp2Point.y = MiscUtils.clamp(cp2Point.y, -100, 100);

                    // The hash of the four clamped values is the cache key, so keyframes with the
                    // same curve share one interpolator.
                    int hash = Utils.hashFor(cp1Point.x, cp1Point.y,
                            cp2Point.x, cp2Point.y);

                    WeakReference<Interpolator> interpolatorRef = getCachedInterpolator(hash);
                    if (interpolatorRef != null)
                        interpolator = interpolatorRef.get();
                    // Both a missing cache entry and a referent that has been collected lead to
                    // building and caching a new interpolator.
                    if (interpolatorRef == null ||
                            interpolator == null) {
                        // A new interpolator.
                        interpolator = PathInterpolatorCompat.create(
                                cp1Point.x / scale, cp1Point.y / scale,
                                cp2Point.x / scale, cp2Point.y / scale);

                        try {
                            cacheInterpolator(hash, new WeakReference<>(interpolator));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // A failed cache write is ignored.
                        }
                    }
                } else {
                    interpolator = LINEAR_INTERPOLATOR;
                }
            } else {
                //noinspection unchecked
                startValue = callback.parseValue(keyframeJson, scale);
                endValue = startValue;
            }

            return new Keyframe<>(composition, startValue, endValue, interpolator, startFrame, null);
        }

        @Nullable
        private static WeakReference<Interpolator> getCachedInterpolator(int hash) {
            synchronized (KeyframeParser.class) {
                return getInterpolatorCache().get(hash);
            }
        }

        private static void cacheInterpolator(int hash, WeakReference<Interpolator> interpolator) {
            synchronized (KeyframeParser.class) {
                // This writes to the field directly, which works because parse always calls
                // getCachedInterpolator first and that call creates the map.
                interpolatorCache.put(hash, interpolator);
            }
        }
    }
}
