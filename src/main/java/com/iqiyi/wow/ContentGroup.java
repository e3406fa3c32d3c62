/*
 * Groups a list of child nodes into one drawable unit that applies an optional animated transform
 * and opacity on top of the parent's matrix and alpha. The constructors build the children from
 * shape models and pick the first transform model. The constructor then lets element visitors walk
 * the child list, and link() later wires each child to its neighbours. draw(), getBounds() and
 * getPath() then walk the children from last to first. The transformMatrix, bounds and path fields
 * are reused across calls, so each returned Matrix or Path is overwritten by the next call.
 */
package com.iqiyi.wow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of contents that is itself a {@link Content}.
 */
public class ContentGroup implements PathProvider, BaseKeyframeAnimation.AnimationListener, Content {
    /**
     * Scratch matrix shared by draw, getBounds, getPath and getTransformMatrix; each call
     * overwrites it.
     */
    private final Matrix transformMatrix = new Matrix();
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private final String name;
    private final @Nullable
    LottieDrawable lottieDrawable;
    private final List<Node> contents;
    private final @Nullable
    TransformKeyframeAnimation transform;
    /**
     * Built on the first getPathContents call and never rebuilt afterwards.
     */
    private @Nullable
    List<PathProvider> groupContents;

    public ContentGroup(LottieDrawable lottieDrawable, BaseLayer layer, ShapeGroup group) {
        this(lottieDrawable, layer, group.getName(), createContents(lottieDrawable, layer, group.getItems()),
                findTransform(group.getItems()));
    }

    /**
     * The transform is registered with the layer and listened to only when one exists, so without
     * one onProgressChanged is never triggered by this group.
     */
    ContentGroup(LottieDrawable lottieDrawable, BaseLayer layer, String name, List<Node> contents, @Nullable TransformBuilder transform) {
        this.name = name;
        this.lottieDrawable = lottieDrawable;
        this.contents = contents;
        if (transform != null) {
            this.transform = transform.createAnimation();
            this.transform.addAnimationsToLayer(layer);
            this.transform.addListener(this);
        } else {
            this.transform = null;
        }
        // Visitors are gathered last-to-first and then read back from the end, so they are visited
        // in list order; for [A(visitor), B, C(visitor)] the list is [C, A] and A is visited
        // before C.
        List<ElementVisitor> parents = new ArrayList<>();
        for (int i = contents.size() - 1; i >= 0; i--) {
            Node content = contents.get(i);
            if (content instanceof ElementVisitor) {
                parents.add((ElementVisitor) content);
            }
        }
        for (int i = parents.size() - 1; i >= 0; i--) {
            ElementVisitor node = parents.get(i);
            // Each visitor gets a fresh iterator placed after the last child, ready to walk the
            // list backwards.
            node.visit(contents.listIterator(contents.size()));
        }
    }

    @Nullable
    static TransformBuilder findTransform(List<ContentModel> contents) {
        for (int i = 0; i < contents.size(); i++) {
            ContentModel content = contents.get(i);
            if (content instanceof TransformBuilder) {
                return (TransformBuilder) content;
            }
        }
        return null;
    }

    private static List<Node> createContents(LottieDrawable drawable, BaseLayer layer, List<ContentModel> contentModels) {
        List<Node> contents = new ArrayList<>(contentModels.size());
        for (int i = 0; i < contentModels.size(); i++) {
            Node content = contentModels.get(i).toContent(drawable, layer);
            // Models whose toContent returns null are dropped, so contents can be shorter than the
            // model list.
            if (content != null) {
                contents.add(content);
            }
        }
        return contents;
    }

    @Override
    public void onProgressChanged() {
        // Asks the drawable to redraw whenever the transform animation changes.
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas, Matrix parent, int alpha) {
        transformMatrix.set(parent);

        if (transform != null) {
            transformMatrix.preConcat(transform.getMatrix());
            // Opacity is a percentage that scales the incoming alpha; opacity 50 with alpha 255
            // gives 0.5 × 1 × 255 = 127.5, truncated to 127.
            alpha = (int) (((transform.getOpacity().getValue().intValue() / 100f * (float) alpha / 255f) * 255));
        }

        // Apply the contents in reverse order.
        for (int i = contents.size() - 1; i >= 0; i--) {
            // Drawing from the end means the child at index 0 is painted last and ends up on top.
            Object content = contents.get(i);
            if (content instanceof Content) {
                ((Content) content).draw(canvas, transformMatrix, alpha);
            }
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        transformMatrix.set(parentMatrix);

        if (transform != null) {
            transformMatrix.preConcat(transform.getMatrix());
        }

        // The reused bounds rect is cleared before each child reports into it.
        bounds.set(0, 0, 0, 0);
        for (int i = contents.size() - 1; i >= 0; i--) {
            Node content = contents.get(i);
            if (content instanceof Content) {
                ((Content) content).getBounds(bounds, transformMatrix);
                // An empty outBounds is replaced rather than unioned; with children (0,0,10,10)
                // then (5,5,20,8) the result is (0,0,20,10).
                if (outBounds.isEmpty()) {
                    outBounds.set(bounds);
                } else {
                    outBounds.set(
                            Math.min(outBounds.left, bounds.left),
                            Math.min(outBounds.top, bounds.top),
                            Math.max(outBounds.right, bounds.right),
                            Math.max(outBounds.bottom, bounds.bottom));
                }

            }
        }
    }

    @Override
    public void resolveKeyPath(@Nullable String currentPartialKeyPath, @Nullable String fullPath, @Nullable ColorFilter filter) {
        for (int i = 0; i < this.contents.size(); i++) {
            Node content = contents.get(i);
            if (content instanceof Content) {
                Content contentImpl = (Content) content;
                // A non-null path that differs from the child's name is passed on; a matching or
                // null path reaches the child as null.
                if (fullPath != null && !fullPath.equals(content.getName())) {
                    contentImpl.resolveKeyPath(currentPartialKeyPath, fullPath, filter);
                } else {
                    contentImpl.resolveKeyPath(currentPartialKeyPath, null, filter);
                }
            }
        }
    }

    @Override
    public void link(List<Node> parents, List<Node> layer) {
        // Children are linked from last to first: for [A, B, C], C gets the parents and [A, B], B
        // gets the parents plus C and [A], and A gets the parents plus C and B and an empty list.
        List<Node> contentsModifier = new ArrayList<>(parents.size() + contents.size());
        contentsModifier.addAll(parents);
        for (int i = contents.size() - 1; i >= 0; i--) {
            Node content = contents.get(i);
            content.link(contentsModifier, contents.subList(0, i));
            contentsModifier.add(content);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    List<PathProvider> getPathContents() {
        if (groupContents == null) {
            groupContents = new ArrayList<>();
            for (int i = 0; i < contents.size(); i++) {
                Node node = contents.get(i);
                if (node instanceof PathProvider) {
                    groupContents.add((PathProvider) node);
                }
            }
        }
        return groupContents;
    }

    /**
     * Returns the transform's own matrix object when present; otherwise the shared scratch matrix
     * reset to identity.
     */
    Matrix getTransformMatrix() {
        if (transform != null) {
            return transform.getMatrix();
        }
        transformMatrix.reset();
        return transformMatrix;
    }

    @Override
    public Path getPath() {
        // Only the group's own transform is applied here; any parent matrix is left to the caller.
        transformMatrix.reset();

        if (transform != null) {
            transformMatrix.set(transform.getMatrix());
        }

        path.reset();

        // Reverse so the top of the list gets applied last.
        for (int i = contents.size() - 1; i >= 0; i--) {
            Node content = contents.get(i);
            if (content instanceof PathProvider) {
                path.addPath(((PathProvider) content).getPath(), transformMatrix);
            }
        }
        return path;
    }
}
