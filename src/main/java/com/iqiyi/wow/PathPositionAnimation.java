/*
 * Moves a point along a keyframe's curved path by turning keyframe progress into a distance along
 * that path, keeping one PathMeasure for as long as calls stay on one keyframe.
 */
package com.iqiyi.wow;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathPositionAnimation extends KeyframeAnimation {

    private final PointF tmpPoint = new PointF();
    private final float[] tmpPos = new float[2];
    private PathMeasure pathMeasure;
    private PathValue lastPath;

    public PathPositionAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValueAt(Keyframe keyframe, float keyframeProgress) {
        return getPosition(keyframe, keyframeProgress);
    }

    /**
     * The shared tmpPoint is returned, so callers must copy it before the next call. The
     * PathMeasure is rebuilt only when the keyframe changes.
     */
    public PointF getPosition(Keyframe<PointF> keyframe, float keyframeProgress) {
        PathValue pathKeyframe = (PathValue) keyframe;
        Path path = pathKeyframe.getPath();
        // A keyframe that stays in place has no path, so its start value is the position.
        if (path == null) return keyframe.startValue;

        // Compares by identity, so only a different keyframe object causes the measure to be
        // rebuilt.
        if (lastPath != pathKeyframe) {
            pathMeasure = new PathMeasure(path, false);
            lastPath = pathKeyframe;
        }

        // Progress scales the path length: 0.25 on a path 200 long reads the point at 50, and null
        // skips the tangent.
        pathMeasure.getPosTan(keyframeProgress * pathMeasure.getLength(), tmpPos, null);
        tmpPoint.set(tmpPos[0], tmpPos[1]);
        return tmpPoint;
    }
}
