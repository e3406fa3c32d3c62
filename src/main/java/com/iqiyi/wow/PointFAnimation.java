/*
 * Combines an x and a y float animation into a point animation with no keyframes of its own.
 * setProgress moves both child animations to the same progress, copies their values into one
 * reused PointF and then notifies every listener. getValue, getValueAt and findKeyframe all return
 * that same instance, so a caller holding it sees it change on the next setProgress.
 */
package com.iqiyi.wow;

import android.graphics.PointF;

import java.util.Collections;

public class PointFAnimation extends BaseKeyframeAnimation {
    private final PointF tempPoint = new PointF();

    private final BaseKeyframeAnimation<Float, Float> xAnimation;
    private final BaseKeyframeAnimation<Float, Float> yAnimation;

    public PointFAnimation(BaseKeyframeAnimation<Float, Float> xAnimation,
                           BaseKeyframeAnimation<Float, Float> yAnimation) {
        super(Collections.emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }

    @Override
    Object getValueAt(Keyframe keyframe, float progress) {
        return getPointValue(keyframe, progress);
    }

    @Override
    public void setProgress(float progress) {
        xAnimation.setProgress(progress);
        yAnimation.setProgress(progress);
        tempPoint.set(xAnimation.getValue(), yAnimation.getValue());
        for (int i = 0; i < listeners.size(); i++) {
            ((AnimationListener) listeners.get(i)).onProgressChanged();
        }
    }

    PointF getPointValue(Keyframe<PointF> keyframe, float progress) {
        return tempPoint;
    }

    @Override
    public Object getValue() {
        return findKeyframe();
    }

    public PointF findKeyframe() {
        return getPointValue(null, 0f);
    }
}
