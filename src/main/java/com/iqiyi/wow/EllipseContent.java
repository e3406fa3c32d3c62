/*
 * Builds an animated ellipse as an Android Path from size and position keyframe animations, for
 * drawing by a Lottie drawable. Both animations are registered with the layer and report progress
 * back here, which clears the cache flag and invalidates the drawable. getPath then rebuilds the
 * four-curve outline, moves it to the current position and applies any trim found by link.
 */
package com.iqiyi.wow;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class EllipseContent implements PathProvider, BaseKeyframeAnimation.AnimationListener {
    private final String name;
    private final LottieDrawable drawable;
    private final BaseKeyframeAnimation<?, PointF> sizeAnimation;
    private final BaseKeyframeAnimation<?, PointF> positionAnimation;
    private final EllipseShape shapeData;
    private final Path path = new Path();
    /**
     * True while path matches the current animation values; getPath sets it after a rebuild and
     * markDirty clears it.
     */
    private boolean dirty;
    @Nullable
    private MergePaths trimPathContent;

    public EllipseContent(LottieDrawable lottieDrawable, BaseLayer layer, EllipseShape ellipseShape) {
        this.name = ellipseShape.getName();
        this.drawable = lottieDrawable;
        this.sizeAnimation = ellipseShape.getSize().createAnimation();
        this.positionAnimation = ellipseShape.getPosition().createAnimation();
        this.shapeData = ellipseShape;
        // The layer drives the animations' progress, and the listeners route each change to
        // onProgressChanged.
        layer.addAnimation(this.sizeAnimation);
        layer.addAnimation(this.positionAnimation);
        this.sizeAnimation.addListener(this);
        this.positionAnimation.addListener(this);
    }

    /**
     * Clearing the flag makes the next getPath rebuild, and invalidating asks the drawable to draw
     * again.
     */
    private void markDirty() {
        this.dirty = false;
        this.drawable.invalidateSelf();
    }

    @Override
    public void onProgressChanged() {
        markDirty();
    }

    @Override
    public void link(List<Node> list, List<Node> secondaryContent) {
        // Scans every sibling node. Each qualifying node gets this object as a listener, and when
        // several qualify the last one is kept.
        for (int i = 0; i < list.size(); i++) {
            Node o = list.get(i);
            if (o instanceof MergePaths) {
                MergePaths candidate = (MergePaths) o;
                if (candidate.getType() == MergeModes.Mode.Simultaneously) {
                    this.trimPathContent = candidate;
                    this.trimPathContent.addListener(this);
                }
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        // Returns the cached path unchanged while no animation has moved.
        if (this.dirty) {
            return this.path;
        }
        this.path.reset();
        PointF size = this.sizeAnimation.getValue();
        // The size holds full width and height, and the outline is built centered on the origin.
        // Example: a size of 100x60 gives half extents 50 and 30 and control offsets of about 27.6
        // and 16.6.
        float halfWidth = size.x / 2.0f;
        float halfHeight = size.y / 2.0f;
        // control point distance for approximating a quarter ellipse with a cubic Bezier curve
        float controlPointOffsetWidth = 0.55228f * halfWidth;
        float controlPointOffsetHeight = 0.55228f * halfHeight;
        this.path.reset();
        // Both branches start and end at the top point. The reversed branch goes left, bottom,
        // right, and the other goes right, bottom, left, so only the winding direction differs.
        if (this.shapeData.isReversed()) {
            this.path.moveTo(0.0f, -halfHeight);
            this.path.cubicTo(0.0f - controlPointOffsetWidth, -halfHeight, -halfWidth, 0.0f - controlPointOffsetHeight, -halfWidth, 0.0f);
            this.path.cubicTo(-halfWidth, 0.0f + controlPointOffsetHeight, 0.0f - controlPointOffsetWidth, halfHeight, 0.0f, halfHeight);
            this.path.cubicTo(0.0f + controlPointOffsetWidth, halfHeight, halfWidth, 0.0f + controlPointOffsetHeight, halfWidth, 0.0f);
            this.path.cubicTo(halfWidth, 0.0f - controlPointOffsetHeight, 0.0f + controlPointOffsetWidth, -halfHeight, 0.0f, -halfHeight);
        } else {
            this.path.moveTo(0.0f, -halfHeight);
            this.path.cubicTo(0.0f + controlPointOffsetWidth, -halfHeight, halfWidth, 0.0f - controlPointOffsetHeight, halfWidth, 0.0f);
            this.path.cubicTo(halfWidth, 0.0f + controlPointOffsetHeight, 0.0f + controlPointOffsetWidth, halfHeight, 0.0f, halfHeight);
            this.path.cubicTo(0.0f - controlPointOffsetWidth, halfHeight, -halfWidth, 0.0f + controlPointOffsetHeight, -halfWidth, 0.0f);
            this.path.cubicTo(-halfWidth, 0.0f - controlPointOffsetHeight, 0.0f - controlPointOffsetWidth, -halfHeight, 0.0f, -halfHeight);
        }
        // Offsetting after the build keeps the curve math centered; the path is closed before the
        // trim is applied.
        PointF position = this.positionAnimation.getValue();
        this.path.offset(position.x, position.y);
        this.path.close();
        // Trims the positioned path with the content found by link, which is null when none
        // matched.
        BezierKeyUtils.applyTrimPath(this.path, this.trimPathContent);
        this.dirty = true;
        return this.path;
    }
}
