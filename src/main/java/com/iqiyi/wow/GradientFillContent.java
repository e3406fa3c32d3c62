/*
 * Fills the union of the linked sibling paths with a linear or radial gradient whose colors,
 * opacity and end points come from four keyframe animations. Built gradients are cached by
 * quantized animation progress, so a new shader is built only when some progress moves into a new
 * step. A progress change in any of these animations invalidates the drawable. draw rebuilds the
 * path under the parent matrix, fetches or builds the gradient and paints with the combined alpha.
 * The path list that draw and getBounds read is filled only by link.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

public class GradientFillContent implements BaseKeyframeAnimation.AnimationListener, Content {
    /**
     * Built gradients keyed by getCacheKey, one map per gradient type; a key hit skips
     * construction entirely.
     */
    private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
    private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    private final Paint paint = new Paint(1);
    private final RectF bounds = new RectF();
    /**
     * Path sources collected by link and merged again on every draw and getBounds call.
     */
    private final List<PathProvider> contents = new ArrayList<>();
    private final String name;
    private final LottieDrawable lottieDrawable;
    private final GradientType gradientType;
    private final int cacheSteps;
    private final BaseKeyframeAnimation<GradientColor, GradientColor> colorAnimation;
    private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
    private final BaseKeyframeAnimation<PointF, PointF> startPointAnimation;
    private final BaseKeyframeAnimation<PointF, PointF> endPointAnimation;

    public GradientFillContent(LottieDrawable lottieDrawable, BaseLayer layer, ci fill) {
        this.name = fill.a();
        this.lottieDrawable = lottieDrawable;
        this.gradientType = fill.b();
        this.path.setFillType(fill.c());
        // Number of quantization steps used by getCacheKey: a duration of 3200 gives 100 steps. A
        // duration below 32 gives 0 steps, so every key is 0 and the first gradient built is
        // reused for the whole animation.
        this.cacheSteps = (int)(lottieDrawable.getComposition().getDuration() / 32L);
        this.colorAnimation = fill.d().a();
        // Each animation gets this object as listener, so its progress changes reach
        // onProgressChanged, and is also added to the layer.
        this.colorAnimation.addListener(this);
        layer.addAnimation(this.colorAnimation);
        this.opacityAnimation = fill.e().a();
        this.opacityAnimation.addListener(this);
        layer.addAnimation(this.opacityAnimation);
        this.startPointAnimation = fill.f().a();
        this.startPointAnimation.addListener(this);
        layer.addAnimation(this.startPointAnimation);
        this.endPointAnimation = fill.g().a();
        this.endPointAnimation.addListener(this);
        layer.addAnimation(this.endPointAnimation);
    }

    private LinearGradient createLinearGradient() {
        int gradientHash = this.getCacheKey();
        // The int key is widened to long because LongSparseArray is keyed by long.
        LinearGradient gradient = this.linearGradientCache.get((long)gradientHash);
        if (gradient != null) {
            return gradient;
        } else {
            PointF startPoint = this.startPointAnimation.getValue();
            PointF endPoint = this.endPointAnimation.getValue();
            GradientColor gradientColor = this.colorAnimation.getValue();
            int[] colors = gradientColor.getColors();
            float[] positions = gradientColor.getPositions();
            // CLAMP repeats the edge colors beyond the start and end points.
            LinearGradient newGradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
            this.linearGradientCache.put((long)gradientHash, newGradient);
            return newGradient;
        }
    }

    private RadialGradient createRadialGradient() {
        int gradientHash = this.getCacheKey();
        RadialGradient gradient = this.radialGradientCache.get((long)gradientHash);
        if (gradient != null) {
            return gradient;
        } else {
            PointF startPoint = this.startPointAnimation.getValue();
            PointF endPoint = this.endPointAnimation.getValue();
            GradientColor gradientColor = this.colorAnimation.getValue();
            int[] colors = gradientColor.getColors();
            float[] positions = gradientColor.getPositions();
            float x0 = startPoint.x;
            float y0 = startPoint.y;
            float x1 = endPoint.x;
            float y1 = endPoint.y;
            // The start point is the center and the radius is the distance to the end point; start
            // (0,0) and end (3,4) give a radius of 5.
            float r = (float)Math.hypot((double)(x1 - x0), (double)(y1 - y0));
            RadialGradient newGradient = new RadialGradient(x0, y0, r, colors, positions, Shader.TileMode.CLAMP);
            this.radialGradientCache.put((long)gradientHash, newGradient);
            return newGradient;
        }
    }

    /**
     * Rounds each animation's progress to cacheSteps buckets, so the key only changes when one of
     * them moves a whole step. The bucket numbers are combined positionally, so each combination
     * gets its own key. For example, with 100 steps and only start progress 0.5, the key is
     * 50*101*101 = 510050.
     */
    private int getCacheKey() {
        int startPointProgress = Math.round(this.startPointAnimation.getProgress() * (float)this.cacheSteps);
        int endPointProgress = Math.round(this.endPointAnimation.getProgress() * (float)this.cacheSteps);
        int colorProgress = Math.round(this.colorAnimation.getProgress() * (float)this.cacheSteps);
        int hash = startPointProgress;
        hash = hash * (this.cacheSteps + 1) + endPointProgress;
        hash = hash * (this.cacheSteps + 1) + colorProgress;

        return hash;
    }

    @Override
    public void onProgressChanged() {
        // A move in any of the four animations schedules a redraw of the whole drawable.
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        L.beginSection("GradientFillContent#draw");
        // Reset first so paths added by the previous draw are not stacked again.
        this.path.reset();

        for(int i = 0; i < this.contents.size(); ++i) {
            // Each path is transformed by parentMatrix as it is added, so the merged path is in
            // parent space.
            this.path.addPath(this.contents.get(i).getPath(), parentMatrix);
        }

        this.path.computeBounds(this.bounds, false);
        Shader localShader;
        if (this.gradientType == GradientType.Linear) {
            localShader = this.createLinearGradient();
        } else {
            localShader = this.createRadialGradient();
        }

        // Gradient points are in local coordinates, so the shader gets the same parent matrix the
        // paths were transformed by.
        this.matrix.set(parentMatrix);
        localShader.setLocalMatrix(this.matrix);
        this.paint.setShader(localShader);
        // Scales the 0–100 opacity by the 0–255 parentAlpha: parentAlpha 255 and opacity 50 give
        // 127.5, truncated to 127.
        int alpha = (int)((float)parentAlpha / 255.0F * (float)this.opacityAnimation.getValue().intValue() / 100.0F * 255.0F);
        this.paint.setAlpha(alpha);
        canvas.drawPath(this.path, this.paint);
        L.endSection("GradientFillContent#draw");
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        this.path.reset();

        for(int i = 0; i < this.contents.size(); ++i) {
            this.path.addPath(this.contents.get(i).getPath(), parentMatrix);
        }

        this.path.computeBounds(outBounds, false);
        // The computed bounds are widened by 1 on each side.
        outBounds.set(outBounds.left - 1.0F, outBounds.top - 1.0F, outBounds.right + 1.0F, outBounds.bottom + 1.0F);
    }

    @Override
    public void resolveKeyPath(@Nullable String property, @Nullable String data, @Nullable ColorFilter colorFilter) {
    }

    @Override
    public void link(List<Node> contentsBefore, List<Node> contentsAfter) {

        // Only PathProvider nodes after this fill are taken; contentsBefore is not read.
        for(int i = 0; i < contentsAfter.size(); ++i) {
            Node content = contentsAfter.get(i);
            if (content instanceof PathProvider) {
                this.contents.add((PathProvider)content);
            }
        }

    }

    @Override
    public String getName() {
        return this.name;
    }

}
