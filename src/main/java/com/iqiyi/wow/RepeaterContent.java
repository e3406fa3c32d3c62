/*
 * Lottie content that draws a group of shapes several times, each copy moved by an animated
 * transform and faded between a start and an end opacity. Its visit method runs while a content
 * list is walked: it takes every node listed before itself out of that list and wraps them in its
 * own ContentGroup. draw, getPath, getBounds, link and resolveKeyPath all use that group, so visit
 * must run before any of them. The copies, offset and transform animations are registered on the
 * layer, and any change to them invalidates the drawable.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class RepeaterContent
        implements ElementVisitor, PathProvider,
        BaseKeyframeAnimation.AnimationListener,
        Content {

    /**
     * Scratch matrix reused for every copy by both draw and getPath.
     */
    private final Matrix matrix = new Matrix();
    private final Path path = new Path();
    private final LottieDrawable lottieDrawable;
    private final BaseLayer layer;

    private ContentGroup contents;
    private final String name;
    private final BaseKeyframeAnimation<Float, Float> copiesAnim;
    private final BaseKeyframeAnimation<Float, Float> offsetAnim;
    private final TransformKeyframeAnimation transform;

    public RepeaterContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeRepeaterData repeaterData)
    {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.name = repeaterData.getName();
        this.copiesAnim = repeaterData.getCopies().createAnimation();
        layer.addAnimation(this.copiesAnim);
        this.copiesAnim.addListener(this);
        this.offsetAnim = repeaterData.getOffset().createAnimation();
        layer.addAnimation(this.offsetAnim);
        this.offsetAnim.addListener(this);

        this.transform = repeaterData.getTransform().createAnimation();
        this.transform.addAnimationsToLayer(layer);
        this.transform.addListener(this);
    }

    @Override
    public void onProgressChanged() {
        this.lottieDrawable.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        float copies = this.copiesAnim.getValue().floatValue();
        float offset = this.offsetAnim.getValue().floatValue();

        // Transform opacities are percentages; dividing by 100 turns them into fractions.
        float startOpacity = ((Float)this.transform.getStartOpacity().getValue()).floatValue() / 100F;
        float endOpacity = ((Float)this.transform.getEndOpacity().getValue()).floatValue() / 100F;

        // Copies is truncated, so 2.7 draws two copies (i = 1, 0). With copies 3, start 100, end 0
        // and parentAlpha 255, i = 2 gets 255 × lerp(1, 0, 2/3) ≈ 85, i = 1 ≈ 170 and i = 0 gets
        // 255; the highest index is drawn first, so copy 0 ends up on top.
        for (int i = (int) copies - 1; i >= 0; i--) {
            this.matrix.set(parentMatrix);
            // Each copy uses the transform evaluated at its index plus the animated offset,
            // applied inside the parent matrix.
            this.matrix.preConcat(this.transform.getMatrixForProgress(i + offset));

            float opacity = parentAlpha * MiscUtils.lerp(startOpacity, endOpacity, i / copies);
            this.contents.draw(canvas, this.matrix, (int)opacity);
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        this.contents.getBounds(outBounds, parentMatrix);
    }

    @Override
    public void resolveKeyPath(@Nullable String layerName, @Nullable String contentName, @Nullable ColorFilter colorFilter) {
        this.contents.resolveKeyPath(layerName, contentName, colorFilter);
    }

    @Override
    public void link(List<Node> beforeNodes, List<Node> afterNodes) {
        this.contents.link(beforeNodes, afterNodes);
    }

    @Override
    public void visit(ListIterator<Node> iterator) {
        // Only the first visit builds the group; later walks leave contents as it is.
        if (this.contents != null) {
            return;
        }
        // Rewinds the iterator to this node; the next loop removes everything listed before it.
        while (iterator.hasPrevious()) {
            if (iterator.previous() == this) {
                break;
            }
        }
        List<Node> nodesAbove = new ArrayList();
        while (iterator.hasPrevious()) {
            nodesAbove.add(iterator.previous());
            iterator.remove();
        }
        // Nodes were collected back to front; reversing restores their list order.
        Collections.reverse(nodesAbove);
        this.contents = new ContentGroup(this.lottieDrawable, this.layer, "Repeater", nodesAbove, null);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        // Unlike draw, copies here ignore opacity and any parent matrix; the shared path is
        // cleared and gets one transformed copy of the content path per whole copy.
        Path contentPath = this.contents.getPath();
        this.path.reset();

        float copies = this.copiesAnim.getValue().floatValue();
        float offset = this.offsetAnim.getValue().floatValue();
        for (int i = (int) copies - 1; i >= 0; i--) {
            this.matrix.set(this.transform.getMatrixForProgress(i + offset));
            this.path.addPath(contentPath, this.matrix);
        }
        return this.path;
    }
}
