/*
 * Builds a rectangle Path, optionally with rounded corners, from three keyframe animations
 * registered on the layer: position as the center, size and corner radius. Each of them, and a
 * Simultaneously-type MergePaths picked up by link, notifies onProgressChanged, which marks the
 * path stale and asks the LottieDrawable to redraw. getPath rebuilds the path only when stale: it
 * clamps the radius, traces the outline clockwise from the right edge through four optional corner
 * arcs, closes it, then passes it with the merge node to BezierKeyUtils.apply.
 */
package com.iqiyi.wow;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class ShapeContent implements PathProvider, BaseKeyframeAnimation.AnimationListener {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final String name;
    private final LottieDrawable lottieDrawable;
    private final BaseKeyframeAnimation<?, PointF> position;
    private final BaseKeyframeAnimation<?, PointF> size;
    private final BaseKeyframeAnimation<?, Float> cornerRadius;

    /**
     * True means path already matches the current animation values and getPath returns it
     * unchanged; invalidate sets it false.
     */
    private boolean pathDirty;

    public ShapeContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeData rectangleShape) {
        name = rectangleShape.getName();
        this.lottieDrawable = lottieDrawable;

        position = rectangleShape.getPosition().createAnimation();
        size = rectangleShape.getSize().createAnimation();
        cornerRadius = rectangleShape.getCornerRadius().createAnimation();

        layer.addAnimation(position);
        layer.addAnimation(size);
        layer.addAnimation(cornerRadius);

        position.addListener(this);
        size.addListener(this);
        cornerRadius.addListener(this);
    }

    /**
     * Clearing the flag before invalidateSelf makes the next getPath rebuild the path from fresh
     * values.
     */
    private void invalidate() {
        pathDirty = false;
        lottieDrawable.invalidateSelf();
    }

    @Override public void onProgressChanged() {
        invalidate();
    }

    @Nullable
    private MergePaths mergePaths;
    /**
     * Only the last Simultaneously MergePaths in nodes is kept, though each match gets this
     * listener; siblingNodes is not used, and mergePaths stays null when none matches.
     */
    @Override public void link(List<Node> nodes, List<Node> siblingNodes) {
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            if (node instanceof MergePaths) {
                MergePaths mergePaths = (MergePaths) node;
                if (mergePaths.getType() == MergeModes.Type.Simultaneously) {
                    this.mergePaths = mergePaths;
                    this.mergePaths.addListener(this);
                }
            }
        }
    }

    @Override public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (pathDirty) {
            return path;
        }

        path.reset();

        PointF size = this.size.getValue();
        float halfWidth = size.x / 2.0F;
        float halfHeight = size.y / 2.0F;
        float radius = cornerRadius == null ? 0f : cornerRadius.getValue().floatValue();
        // The radius is capped at half the shorter side: for size 100x40 and radius 30 the cap is
        // 20, so at position (0,0) the right and left edges shrink to the point y 0 and the four
        // arcs join into a pill shape.
        float maxRadius = Math.min(halfWidth, halfHeight);
        if (radius > maxRadius) {
            radius = maxRadius;
        }

        PointF position = this.position.getValue();
        // Draw the rectangle top right corner.
        path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
        // Draw the right line.
        path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
        // Draw the bottom right corner of the rectangle.
        if (radius > 0) {
            // Each corner arc lies in a 2·radius square touching that corner; the start angles
            // step clockwise on screen by 90 degrees, from 0 at bottom right to 270 at top right,
            // following the path's direction.
            rect.set(position.x + halfWidth - 2 * radius, position.y + halfHeight - 2 * radius,
                    position.x + halfWidth, position.y + halfHeight);
            path.arcTo(rect, 0, 90, false);
        }
        // Draw the bottom line.
        path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
        // Draw the bottom left corner of the rectangle.
        if (radius > 0) {
            rect.set(position.x - halfWidth, position.y + halfHeight - 2 * radius,
                    position.x - halfWidth + 2 * radius, position.y + halfHeight);
            path.arcTo(rect, 90, 90, false);
        }
        // Draw the left line.
        path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
        // Draw the top left corner of the rectangle.
        if (radius > 0) {
            rect.set(position.x - halfWidth, position.y - halfHeight,
                    position.x - halfWidth + 2 * radius, position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 180, 90, false);
        }
        // Draw the top line.
        path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
        // Draw the top right corner of the rectangle.
        if (radius > 0) {
            rect.set(position.x + halfWidth - 2 * radius, position.y - halfHeight,
                    position.x + halfWidth, position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 270, 90, false);
        }
        path.close();

        // The merge node is applied on every rebuild after close, so the cached path already
        // includes its effect.
        BezierKeyUtils.apply(path, mergePaths);

        pathDirty = true;

        return path;
    }
}
