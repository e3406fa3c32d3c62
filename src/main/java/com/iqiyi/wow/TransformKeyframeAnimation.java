/*
 * Holds the keyframe animations for one layer's transform, built from a TransformBuilder: anchor
 * point, position, scale, rotation, opacity, and optional skew and skew angle. Callers attach them
 * to a layer, register listeners, and move them together with setProgress. getMatrix then combines
 * their current values into one reused Matrix. getMatrixForProgress builds a matrix that moves
 * part of the way toward those values, by a progress fraction.
 */
package com.iqiyi.wow;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.value.ScaleXY;

public class TransformKeyframeAnimation {
    /**
     * Both matrix getters reuse this one Matrix. Each call resets it and returns the same object,
     * so a caller must copy it to keep it past the next call.
     */
    private final Matrix matrix = new Matrix();

    private final BaseKeyframeAnimation<PointF, PointF> anchorPoint;
    private final BaseKeyframeAnimation<?, PointF> position;
    private final BaseKeyframeAnimation<ScaleXY, ScaleXY> scale;
    private final BaseKeyframeAnimation<Float, Float> rotation;
    private final BaseKeyframeAnimation<Integer, Integer> opacity;
    /**
     * Null when the builder has no skew. Every method checks for null before using it.
     */
    @Nullable private final BaseKeyframeAnimation<?, Float> skew;
    @Nullable private final BaseKeyframeAnimation<?, Float> skewAngle;

    public TransformKeyframeAnimation(TransformBuilder transformBuilder) {
        anchorPoint = transformBuilder.getAnchorPoint().createAnimation();
        position = transformBuilder.getPosition().createAnimation();
        scale = transformBuilder.getScale().createAnimation();
        rotation = transformBuilder.getRotation().createAnimation();
        opacity = transformBuilder.getOpacity().createAnimation();
        if (transformBuilder.getSkew() != null) {
            skew = transformBuilder.getSkew().createAnimation();
        } else {
            skew = null;
        }
        if (transformBuilder.getSkewAngle() != null) {
            skewAngle = transformBuilder.getSkewAngle().createAnimation();
        } else {
            skewAngle = null;
        }
    }

    /**
     * Adds the five required animations, plus whichever skew animations exist.
     */
    public void addAnimationsToLayer(BaseLayer baseLayer) {
        baseLayer.addAnimation(anchorPoint);
        baseLayer.addAnimation(position);
        baseLayer.addAnimation(scale);
        baseLayer.addAnimation(rotation);
        baseLayer.addAnimation(opacity);
        if (skew != null) {
            baseLayer.addAnimation(skew);
        }
        if (skewAngle != null) {
            baseLayer.addAnimation(skewAngle);
        }
    }

    public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        anchorPoint.addListener(listener);
        position.addListener(listener);
        scale.addListener(listener);
        rotation.addListener(listener);
        opacity.addListener(listener);

        if (skew != null) {
            skew.addListener(listener);
        }
        if (skewAngle != null) {
            skewAngle.addListener(listener);
        }
    }

    /**
     * Every animation gets the same progress value, so their current values stay in step for the
     * next getMatrix call.
     */
    public void setProgress(float progress) {
        anchorPoint.setProgress(progress);
        position.setProgress(progress);
        scale.setProgress(progress);
        rotation.setProgress(progress);
        opacity.setProgress(progress);

        if (skew != null) {
            skew.setProgress(progress);
        }
        if (skewAngle != null) {
            skewAngle.setProgress(progress);
        }
    }

    public BaseKeyframeAnimation<?, Integer> getOpacity() {
        return opacity;
    }

    @Nullable
    public BaseKeyframeAnimation<?, Float> getSkewAngle() {
        return skewAngle;
    }

    @Nullable
    public BaseKeyframeAnimation<?, Float> getSkew() {
        return skew;
    }

    /**
     * pre* calls take effect in reverse order: a point is first shifted by minus the anchor, then
     * scaled, rotated, and finally moved by position. Steps with identity values are skipped.
     * Example: with anchor (10,10), scale 2 and position (100,0), the point (10,10) goes to (0,0),
     * stays (0,0), then ends at (100,0), so the anchor lands on the position.
     */
    public Matrix getMatrix() {
        matrix.reset();

        PointF position = this.position.getValue();
        if (position.x != 0 || position.y != 0) {
            matrix.preTranslate(position.x, position.y);
        }

        float rotation = this.rotation.getValue();
        if (rotation != 0) {
            matrix.preRotate(rotation);
        }

        ScaleXY scale = this.scale.getValue();
        if (scale.getScaleX() != 1 || scale.getScaleY() != 1) {
            matrix.preScale(scale.getScaleX(), scale.getScaleY());
        }

        PointF anchorPoint = this.anchorPoint.getValue();
        if (anchorPoint.x != 0 || anchorPoint.y != 0) {
            matrix.preTranslate(-anchorPoint.x, -anchorPoint.y);
        }

        return matrix;
    }

    public Matrix getMatrixForProgress(float progress) {
        PointF position = this.position.getValue();
        PointF anchorPoint = this.anchorPoint.getValue();
        ScaleXY scale = this.scale.getValue();
        float rotation = this.rotation.getValue();

        matrix.reset();
        // Translation grows linearly with progress, and scale uses progress as an exponent, so
        // both are identity at 0 and equal the current values at 1. For example, scale 4 at
        // progress 0.5 gives 2. Rotation is also scaled linearly but pivots on the anchor point,
        // and no separate anchor translation is applied.
        matrix.preTranslate(position.x * progress, position.y * progress);
        matrix.preScale((float) Math.pow(scale.getScaleX(), progress), (float) Math.pow(scale.getScaleY(), progress));
        matrix.preRotate(rotation * progress, anchorPoint.x, anchorPoint.y);
        return matrix;
    }
}
