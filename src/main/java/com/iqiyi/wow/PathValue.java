package com.iqiyi.wow;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;

/**
 * A position keyframe that moves along a curve: the path from its start point to its end point
 * through the two given control points. A keyframe that stays in place has no path.
 */
public class PathValue extends Keyframe<PointF> {
    @Nullable private final Path path;

    public PathValue(LottieComposition composition, Keyframe<PointF> keyframe,
                     @Nullable PointF pathCp1, @Nullable PointF pathCp2) {
        super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator,
                keyframe.startFrame, keyframe.endFrame);
        boolean moves = startValue != null && endValue != null && !startValue.equals(endValue);
        path = moves ? Utils.createPath(startValue, endValue, pathCp1, pathCp2) : null;
    }

    @Nullable
    Path getPath() {
        return path;
    }
}
