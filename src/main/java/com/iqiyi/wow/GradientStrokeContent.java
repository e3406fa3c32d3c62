/*
 * Draws an animated gradient stroke. On each draw it measures the stroke bounds and builds a
 * linear or radial shader from the current start point, end point and gradient colors, then calls
 * super.draw. The points are offsets from the center of the bounds. Shaders are cached for the
 * current bounds, keyed by the three animations' progress rounded to a step count taken from the
 * composition duration. Both caches are emptied whenever the bounds change.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.GradientType;

public class GradientStrokeContent extends w {
    private final String name;
    private final GradientType gradientType;
    /**
     * This is the number of steps each animation's progress is rounded to when forming the cache
     * key. It is the duration divided by 32, truncated, so a duration of 3200 gives 100.
     */
    private final int cacheScale;

    /**
     * These caches are keyed by computeCacheKey. Their entries hold only for lastGradientBounds,
     * because each shader's coordinates come from those bounds.
     */
    private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
    private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
    /**
     * gradientBounds is refilled on every draw, and lastGradientBounds keeps the bounds the cached
     * shaders were built for.
     */
    private final RectF gradientBounds = new RectF();
    private final RectF lastGradientBounds = new RectF();

    private final BaseKeyframeAnimation<GradientColor, GradientColor> colors;
    private final BaseKeyframeAnimation<PointF, PointF> startPoint;
    private final BaseKeyframeAnimation<PointF, PointF> endPoint;

    public GradientStrokeContent(LottieDrawable drawable, BaseLayer layer,
                                cj fillData) {
        super(drawable, layer, fillData.h().a(), fillData.i().a(), fillData.d(),
                fillData.g(), fillData.j(), fillData.k());

        name = fillData.a();
        gradientType = fillData.b();
        cacheScale = (int) (drawable.getComposition().getDuration() / 32);

        colors = fillData.c().a();
        // Each of the three animations is listened to by this content and added to the layer.
        // Their progress later feeds the cache key, and their values feed the shader.
        colors.addListener(this);
        layer.addAnimation(colors);

        startPoint = fillData.e().a();
        startPoint.addListener(this);
        layer.addAnimation(startPoint);

        endPoint = fillData.f().a();
        endPoint.addListener(this);
        layer.addAnimation(endPoint);
    }

    @Override
    @Nullable
    public String getName() {
        return name;
    }

    // (0, 0) 中心点应该在整个渐变图形上的居中位置
    private LinearGradient createLinearGradient() {
        // A cache hit returns the stored shader without reading the animations' values, so frames
        // whose progress rounds to the same key share one shader.
        int gradientHash = computeCacheKey();
        LinearGradient gradient = linearGradientCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }

        PointF startPoint = this.startPoint.getValue();
        PointF endPoint = this.endPoint.getValue();
        GradientColor gradientColor = colors.getValue();
        int[] colors = gradientColor.getColors();
        float[] positions = gradientColor.getPositions();
        // [+] 以图形中心点作为锚点
        int startPointX = (int) (gradientBounds.left + gradientBounds.width()/2 + startPoint.x);
        int startPointY = (int) (gradientBounds.top + gradientBounds.height()/2 + startPoint.y);
        int endPointX = (int) (gradientBounds.left + gradientBounds.width()/2 + endPoint.x);
        int endPointY = (int) (gradientBounds.top + gradientBounds.height()/2 + endPoint.y);
        // Coordinates are truncated to int before the shader is built. For example, left 10, width
        // 101 and start x 5 give 10 + 50.5 + 5 = 65.5, stored as 65.
        gradient = new LinearGradient(startPointX, startPointY, endPointX, endPointY,
                colors, positions, Shader.TileMode.CLAMP);
        linearGradientCache.put(gradientHash, gradient);
        return gradient;
    }

    private RadialGradient createRadialGradient() {
        int gradientHash = computeCacheKey();
        RadialGradient gradient = radialGradientCache.get(gradientHash);
        if (gradient != null) {
            return gradient;
        }
        PointF startPoint = this.startPoint.getValue();
        PointF endPoint = this.endPoint.getValue();
        GradientColor gradientColor = colors.getValue();
        int[] colors = gradientColor.getColors();
        float[] positions = gradientColor.getPositions();
        int startPointX = (int) (gradientBounds.left + gradientBounds.width()/2 + startPoint.x);
        int startPointY = (int) (gradientBounds.top + gradientBounds.height()/2 + startPoint.y);
        int endPointX = (int) (gradientBounds.left + gradientBounds.width()/2 + endPoint.x);
        int endPointY = (int) (gradientBounds.top + gradientBounds.height()/2 + endPoint.y);
        // The radius is the start-to-end distance after truncation. With bounds at 0,0 sized 100
        // by 50, the center is 50,25; a start of 0,0 and an end of 30,40 give 50,25 and 80,65, so
        // the radius is hypot(30, 40) = 50.
        float radius = (float) Math.hypot(endPointX - startPointX, endPointY - startPointY);
        // The circle is centered on the start point, and colors clamp beyond the radius.
        gradient = new RadialGradient(startPointX, startPointY, radius,
                colors, positions, Shader.TileMode.CLAMP);
        radialGradientCache.put(gradientHash, gradient);
        return gradient;
    }

    private int computeCacheKey() {
        // This packs the three rounded progress values into one number in base cacheScale + 1,
        // with start first. With cacheScale 10 and progress 0.5, 0.25 and 1.0, the digits are 5, 3
        // (Math.round of 2.5) and 10, giving (5 * 11 + 3) * 11 + 10 = 648. For progress between 0
        // and 1, each digit lies in 0..cacheScale, so distinct triples get distinct keys.
        int startPointProgress = Math.round(startPoint.getProgress() * cacheScale);
        int endPointProgress = Math.round(endPoint.getProgress() * cacheScale);
        int colorProgress = Math.round(colors.getProgress() * cacheScale);
        int hash = startPointProgress;
        hash = hash * (cacheScale + 1) + endPointProgress;
        hash = hash * (cacheScale + 1) + colorProgress;
        return hash;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // The bounds depend on the parent matrix, so moving or scaling the layer changes them. The
        // cached shaders hold coordinates from the old bounds and must be dropped before a key is
        // looked up.
        getBounds(gradientBounds, parentMatrix);
        if (!gradientBounds.equals(lastGradientBounds)) {
            lastGradientBounds.set(gradientBounds);
            linearGradientCache.clear();
            radialGradientCache.clear();
        }

        // Every type other than Linear is drawn as radial.
        if (gradientType == GradientType.Linear) {
            this.a.setShader(createLinearGradient());
        } else {
            this.a.setShader(createRadialGradient());
        }

        // The shader is set on the inherited field a before super.draw runs for this frame.
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public void resolveKeyPath(@Nullable String contentName, @Nullable String propertyName, @Nullable ColorFilter colorFilter) {

    }
}
