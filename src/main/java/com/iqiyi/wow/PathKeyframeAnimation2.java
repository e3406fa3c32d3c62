package com.iqiyi.wow;

import android.graphics.Path;

import java.util.List;

/**
 * Path keyframe animation that reuses one shape and one Path instead of allocating them per frame.
 */
public class PathKeyframeAnimation2 extends BaseKeyframeAnimation{

    private final ShapeData2 tempShape = new ShapeData2();
    private final Path path = new Path();

    public PathKeyframeAnimation2(List list) {
        super(list);
    }

    @Override
    public Object getValueAt(Keyframe objectKeyframe, float keyframeProgress) {
        return interpolatePath((Keyframe<ShapeData2>) objectKeyframe, keyframeProgress);
    }

    /**
     * Always returns the same Path instance, which the next call overwrites. Callers must use it
     * before calling again and must not share it across threads.
     */
    public Path interpolatePath(Keyframe<ShapeData2> keyframe, float progress) {
        ShapeData2 startShapeData = keyframe.startValue;
        ShapeData2 endShapeData = keyframe.endValue;

        tempShape.interpolateBetween(startShapeData, endShapeData, progress);
        MathUtils.shapeToPath(tempShape, path);
        return path;
    }
}
