/*
 * Pairs each Lottie Mask with the path and opacity keyframe animations created from it, kept in
 * three parallel lists that share one index per mask. The animations are created once in the
 * constructor, and the getters return the lists held here.
 */
package com.iqiyi.wow;

import android.graphics.Path;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.model.content.ShapeData;

import java.util.ArrayList;
import java.util.List;

public class ShapeDataSet {

    private final List<Mask> shapes;

    private final List<BaseKeyframeAnimation<ShapeData, Path>> paths;
    private final List<BaseKeyframeAnimation<Integer, Integer>> opacities;

    public ShapeDataSet(List<Mask> shapes) {
        this.shapes = shapes;
        paths = new ArrayList<>(shapes.size());
        opacities = new ArrayList<>(shapes.size());
        // Entry i of paths and opacities always comes from shapes.get(i), so the three lists stay
        // the same length.
        for (int i = 0; i < shapes.size(); i++) {
            paths.add(shapes.get(i).getMaskPath().createAnimation());
            opacities.add(shapes.get(i).getOpacity().createAnimation());
        }
    }
    public List<Mask> getShapes() {
        return shapes;
    }

    public List<BaseKeyframeAnimation<ShapeData, Path>> getPaths() {
        return paths;
    }

    public List<BaseKeyframeAnimation<Integer, Integer>> getOpacities() {
        return opacities;
    }
}
