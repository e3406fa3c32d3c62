/*
 * Animates a Lottie shape by blending a keyframe's start and end ShapeData at the given progress
 * and converting the blend into an Android Path. tempShape and path are reused on every call, so
 * each call overwrites the Path returned before; callers that keep a frame must copy it.
 */
package com.iqiyi.wow;

import android.graphics.Path;

import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.utils.MiscUtils;

import java.util.List;

public class ShapeKeyframeAnimation extends BaseKeyframeAnimation{

    private final ShapeData tempShape = new ShapeData();
    private final Path path = new Path();

    public ShapeKeyframeAnimation(List list) {
        super(list);
    }

    @Override
    public Object getValueAt(Keyframe objectKeyframe, float keyframeProgress) {
        return interpolatePath((Keyframe<ShapeData>) objectKeyframe, keyframeProgress);
    }

    public Path interpolatePath(Keyframe<ShapeData> keyframe, float progress) {
        ShapeData startShapeData = keyframe.startValue;
        ShapeData endShapeData = keyframe.endValue;

        tempShape.interpolateBetween(startShapeData, endShapeData, progress);
        MiscUtils.getPathFromData(tempShape, path);
        return path;
    }
}
