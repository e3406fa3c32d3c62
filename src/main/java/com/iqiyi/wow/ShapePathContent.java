/*
 * Supplies a Lottie shape's path and rebuilds it lazily. The shape's keyframe animation is
 * registered with the layer. Any progress change on it, or on a linked simultaneous trim, marks
 * the cached path stale and invalidates the owning drawable. getPath then copies the current
 * keyframe path, sets even-odd fill and applies the trim.
 */
package com.iqiyi.wow;

import android.graphics.Path;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

import java.util.List;

public class ShapePathContent implements PathProvider, BaseKeyframeAnimation.AnimationListener {
    private final Path path = new Path();
    private final String name;
    private final LottieDrawable shapeOwner;
    private final BaseKeyframeAnimation<?, Path> shapeKeyframes;

    private boolean pathValid;
    @Nullable
    private MergePaths trimPathContent;

    public ShapePathContent(LottieDrawable shapeOwner, BaseLayer layer, ShapeData shapeData) {
        this.name = shapeData.getName();
        this.shapeOwner = shapeOwner;
        this.shapeKeyframes = shapeData.getShapeValue().createAnimation();
        layer.addAnimation(shapeKeyframes);
        shapeKeyframes.addListener(this);
    }

    private void invalidate() {
        this.pathValid = false;
        shapeOwner.invalidateSelf();
    }

    @Override
    public void onProgressChanged() {
        invalidate();
    }

    @Override
    public void link(List<Node> contentsBefore, List<Node> contentsAfter) {
        // Only the MergePaths placed before this shape with type Simultaneously are used. If
        // several match, the last one is kept as trimPathContent, but every match has this
        // registered as a listener. If none matches, trimPathContent stays null.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Node content = contentsBefore.get(i);
            if (content instanceof MergePaths) {
                MergePaths mergePaths = (MergePaths) content;
                if (mergePaths.getType() == TrimPathShape.Type.Simultaneously) {
                    this.trimPathContent = mergePaths;
                    this.trimPathContent.addListener(this);
                }
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        // The same Path instance is returned every time, so a caller holding it sees its contents
        // replaced on the next rebuild.
        if (pathValid) {
            return path;
        }

        path.reset();

        path.set(shapeKeyframes.getValue());
        path.setFillType(Path.FillType.EVEN_ODD);

        BezierKeyUtils.applyTrimPath(path, trimPathContent);

        pathValid = true;
        return path;
    }
}
