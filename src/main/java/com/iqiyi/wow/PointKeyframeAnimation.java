package com.iqiyi.wow;

import java.util.List;

public class PointKeyframeAnimation extends PingbackListBase {
    public PointKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValueAt(Keyframe keyframe, float keyframeProgress) {
        return interpolatePoint(keyframe, keyframeProgress);
    }

    /**
     * Both ends must be present or it throws. X and Y are interpolated separately with the same
     * progress.
     */
    public ScaleValue interpolatePoint(Keyframe<ScaleValue> keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        ScaleValue startPoint = keyframe.startValue;
        ScaleValue endPoint = keyframe.endValue;
        return new ScaleValue(
                MathUtils.lerp(startPoint.getX(), endPoint.getX(), keyframeProgress),
                MathUtils.lerp(startPoint.getY(), endPoint.getY(), keyframeProgress)
        );
    }
}
