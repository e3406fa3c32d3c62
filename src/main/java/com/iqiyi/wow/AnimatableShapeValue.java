/*
 * Parses a Lottie shape property from JSON into keyframes of ShapeData and turns it into an
 * animation whose values are android Path objects. Factory2.fromJson runs KeyframeParser with the
 * device dp scale. createAnimation then picks between two results: a StaticKeyframe built from the
 * initial value when there are no keyframes to animate, or a ShapeKeyframeAnimation over the
 * keyframes.
 */
package com.iqiyi.wow;

import android.graphics.Path;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class AnimatableShapeValue extends BaseAnimatableValue<ShapeData, Path> {
  /**
   * A single Path that toPath reuses: each call resets and refills it, so the Path it returns is
   * overwritten by the next call.
   */
  private final Path path = new Path();

  private AnimatableShapeValue(List<Keyframe<ShapeData>> keyframes, ShapeData initialValue) {
    super(keyframes, initialValue);
  }

  @Override
  Path toPath(ShapeData value) {
    // The reset is needed because getPathFromData writes into the given Path, and old contours
    // would otherwise remain.
    path.reset();
    MiscUtils.getPathFromData(value, path);
    return path;
  }

  @Override
  public BaseKeyframeAnimation<ShapeData, Path> createAnimation() {
    if (!hasAnimation()) {
      return new StaticKeyframe<>(toPath(initialValue));
    } else {
      return new ShapeKeyframeAnimation(keyframes);
    }
  }

  public static final class Factory2 {
    public static AnimatableShapeValue fromJson(
        JSONObject json, LottieComposition composition) {
      final KeyframeParser.Result parsed = KeyframeParser.create(json, Utils.dpScale(), composition,
              ShapeData.Factory.INSTANCE).parse();
      return new AnimatableShapeValue(parsed.keyframes, (ShapeData) parsed.initialValue);
    }

  }
}
