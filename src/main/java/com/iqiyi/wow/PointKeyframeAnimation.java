/*
 * Interpolates Lottie ScaleXY keyframe values, blending the x and y scales independently and
 * linearly by the keyframe progress.
 */
package com.iqiyi.wow;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.ScaleXY;

import java.util.List;

public class PointKeyframeAnimation extends BaseKeyframeAnimation {
    public PointKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValueAt(Keyframe keyframe, float keyframeProgress) {
        return interpolatePoint(keyframe, keyframeProgress);
    }

    /**
     * Throws when either end value is missing. With a start x scale of 1, an end of 3 and progress
     * 0.25, lerp gives 1 + (3 - 1) * 0.25 = 1.5; y follows the same rule.
     */
    public ScaleXY interpolatePoint(Keyframe<ScaleXY> keyframe, float keyframeProgress) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        ScaleXY startPoint = keyframe.startValue;
        ScaleXY endPoint = keyframe.endValue;
        return new ScaleXY(
                MiscUtils.lerp(startPoint.getScaleX(), endPoint.getScaleX(), keyframeProgress),
                MiscUtils.lerp(startPoint.getScaleY(), endPoint.getScaleY(), keyframeProgress)
        );
    }
}
