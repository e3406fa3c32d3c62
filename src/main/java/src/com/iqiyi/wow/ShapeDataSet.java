package com.iqiyi.wow;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeDataSet {

    private final List<MaskShape> shapes;

    private final List<ValueAnimation<ShapeData2, Path>> paths;
    private final List<ValueAnimation<Integer, Integer>> opacities;

    /**
     * Creates one path and one opacity animation per shape in the same order, so index i in each
     * list belongs to shapes.get(i). The shapes list is stored as given.
     */
    public ShapeDataSet(List<MaskShape> shapes) {
        this.shapes = shapes;
        paths = new ArrayList<>(shapes.size());
        opacities = new ArrayList<>(shapes.size());
        for (int i = 0; i < shapes.size(); i++) {
            paths.add(shapes.get(i).getPathData().createAnimation());
            opacities.add(shapes.get(i).getOpacityData().createAnimation());
        }
    }
    public List<MaskShape> getShapes() {
        return shapes;
    }

    public List<ValueAnimation<ShapeData2, Path>> getPaths() {
        return paths;
    }

    public List<ValueAnimation<Integer, Integer>> getOpacities() {
        return opacities;
    }
}
