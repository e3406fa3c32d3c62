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

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the paths of its sibling contents with a linear or radial gradient. Built shaders are
 * cached by animation progress, so they are reused between frames.
 */
public class GradientFillContent implements an.aux, z {
    private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
    private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final Paint paint = new Paint(1);
    private final RectF bounds = new RectF();
    private final List<ag> contents = new ArrayList<>();
    private final String name;
    private final o lottieDrawable;
    private final ck gradientType;
    private final int cacheSteps;
    private final an<ch, ch> colorAnimation;
    private final an<Integer, Integer> opacityAnimation;
    private final an<PointF, PointF> startPointAnimation;
    private final an<PointF, PointF> endPointAnimation;

    /**
     * Each animation gets this object as listener and is also added to the layer.
     */
    public GradientFillContent(o lottieDrawable, cw layer, ci fill) {
        this.name = fill.a();
        this.lottieDrawable = lottieDrawable;
        this.gradientType = fill.b();
        this.path.setFillType(fill.c());
        // Number of cache buckets per animation. For example, 3200 / 32 gives 100 steps.
        this.cacheSteps = (int)(lottieDrawable.t().c() / 32L);
        this.colorAnimation = fill.d().a();
        this.colorAnimation.a(this);
        layer.a(this.colorAnimation);
        this.opacityAnimation = fill.e().a();
        this.opacityAnimation.a(this);
        layer.a(this.opacityAnimation);
        this.startPointAnimation = fill.f().a();
        this.startPointAnimation.a(this);
        layer.a(this.startPointAnimation);
        this.endPointAnimation = fill.g().a();
        this.endPointAnimation.a(this);
        layer.a(this.endPointAnimation);
    }

    /**
     * Returns the cached shader for the current progress key, or builds one from the current
     * start, end and colour values and stores it.
     */
    private LinearGradient createLinearGradient() {
        int gradientHash = this.getCacheKey();
        LinearGradient gradient = this.linearGradientCache.get((long)gradientHash);
        if (gradient != null) {
            return gradient;
        } else {
            PointF startPoint = this.startPointAnimation.b();
            PointF endPoint = this.endPointAnimation.b();
            ch gradientColor = this.colorAnimation.b();
            int[] colors = gradientColor.b();
            float[] positions = gradientColor.a();
            LinearGradient newGradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions, Shader.TileMode.CLAMP);
            this.linearGradientCache.put((long)gradientHash, newGradient);
            return newGradient;
        }
    }

    /**
     * Same caching as the linear case. The circle is centred on the start point and its radius
     * reaches the end point.
     */
    private RadialGradient createRadialGradient() {
        int gradientHash = this.getCacheKey();
        RadialGradient gradient = this.radialGradientCache.get((long)gradientHash);
        if (gradient != null) {
            return gradient;
        } else {
            PointF startPoint = this.startPointAnimation.b();
            PointF endPoint = this.endPointAnimation.b();
            ch gradientColor = this.colorAnimation.b();
            int[] colors = gradientColor.b();
            float[] positions = gradientColor.a();
            float x0 = startPoint.x;
            float y0 = startPoint.y;
            float x1 = endPoint.x;
            float y1 = endPoint.y;
            // For example, start (0,0) and end (3,4) give r = 5.
            float r = (float)Math.hypot((double)(x1 - x0), (double)(y1 - y0));
            RadialGradient newGradient = new RadialGradient(x0, y0, r, colors, positions, Shader.TileMode.CLAMP);
            this.radialGradientCache.put((long)gradientHash, newGradient);
            return newGradient;
        }
    }

    /**
     * Rounds each animation's progress to cacheSteps buckets, so the key only changes when one of
     * them moves a whole step. Terms that round to 0 are skipped, so they do not zero the product.
     * For example, with 100 steps and only start progress 0.5, the key is 17*31*50 = 26350.
     */
    private int getCacheKey() {
        int startPointProgress = Math.round(this.startPointAnimation.c() * (float)this.cacheSteps);
        int endPointProgress = Math.round(this.endPointAnimation.c() * (float)this.cacheSteps);
        int colorProgress = Math.round(this.colorAnimation.c() * (float)this.cacheSteps);
        int hash = 17;
        if (startPointProgress != 0) {
            hash = 17 * 31 * startPointProgress;
        }

        if (endPointProgress != 0) {
            hash = hash * 31 * endPointProgress;
        }

        if (colorProgress != 0) {
            hash = hash * 31 * colorProgress;
        }

        return hash;
    }

    /**
     * Any animation change triggers a redraw.
     */
    @Override
    public void a() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void a(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        L.a("GradientFillContent#draw");
        this.path.reset();

        for(int i = 0; i < this.contents.size(); ++i) {
            this.path.addPath(this.contents.get(i).e(), parentMatrix);
        }

        this.path.computeBounds(this.bounds, false);
        Shader localShader;
        if (this.gradientType == ck.Linear) {
            localShader = this.createLinearGradient();
        } else {
            localShader = this.createRadialGradient();
        }

        this.matrix.set(parentMatrix);
        localShader.setLocalMatrix(this.matrix);
        this.paint.setShader(localShader);
        // Opacity is a percentage. For example, parentAlpha 255 and opacity 50 give 127 after
        // truncation.
        int alpha = (int)((float)parentAlpha / 255.0F * (float)this.opacityAnimation.b().intValue() / 100.0F * 255.0F);
        this.paint.setAlpha(alpha);
        canvas.drawPath(this.path, this.paint);
        L.b("GradientFillContent#draw");
    }

    @Override
    public void a(RectF outBounds, Matrix parentMatrix) {
        this.path.reset();

        for(int i = 0; i < this.contents.size(); ++i) {
            this.path.addPath(this.contents.get(i).e(), parentMatrix);
        }

        this.path.computeBounds(outBounds, false);
        outBounds.set(outBounds.left - 1.0F, outBounds.top - 1.0F, outBounds.right + 1.0F, outBounds.bottom + 1.0F);
    }

    @Override
    public void a(@Nullable String property, @Nullable String data, @Nullable ColorFilter colorFilter) {
    }

    @Override
    public void a(List<x> contentsBefore, List<x> contentsAfter) {

        for(int i = 0; i < contentsAfter.size(); ++i) {
            x content = contentsAfter.get(i);
            if (content instanceof ag) {
                this.contents.add((ag)content);
            }
        }

    }

    @Override
    public String b() {
        return this.name;
    }

}
