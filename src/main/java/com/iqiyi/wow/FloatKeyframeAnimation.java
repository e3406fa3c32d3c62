/*
 * Computes a float for a point inside one keyframe as the straight-line blend of its start and end
 * values.
 */
package com.iqiyi.wow;

import com.airbnb.lottie.utils.MiscUtils;

import java.util.List;

/**
 * Animates a float linearly between each keyframe's start and end values.
 */
public class FloatKeyframeAnimation extends KeyframeAnimation<Float> {
  public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
    super(keyframes);
  }

  @Override
  Float getValueAt(Keyframe<Float> keyframe, float keyframeProgress) {
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    // For example, progress 0.25 from 10 to 30 gives 10 + 0.25 × 20 = 15.
    return MiscUtils.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
  }
}
