package com.iqiyi.wow;

import android.graphics.Path;

import java.util.List;

import org.json.JSONObject;

public class PathKeyframeAnimation3 extends BaseKeyframeAnimation2<ShapeData2, Path> {
  private final Path path = new Path();

  private PathKeyframeAnimation3(List<Keyframe<ShapeData2>> keyframes, ShapeData2 initialValue) {
    super(keyframes, initialValue);
  }

  @Override
  Path toPath(ShapeData2 value) {
    // One Path is reused, so each call overwrites the result of the previous one. Callers that
    // keep it must copy it.
    path.reset();
    MathUtils.shapeDataToPath(value, path);
    return path;
  }

  @Override
  public BaseKeyframeAnimation<ShapeData2, Path> createAnimation() {
    // Without keyframes, a static value is built once from the initial shape.
    if (!hasAnimation()) {
      return new StaticKeyframe<>(toPath(initialValue));
    } else {
      return new PathKeyframeAnimation2(keyframes);
    }
  }

  public static final class Factory2 {
    public static PathKeyframeAnimation3 fromJson(
        JSONObject json, LottieComposition composition) {
      // Keyframes are parsed with the composition scale applied.
      final KeyframeParser.Result parsed = KeyframeParser.create(json, composition.getScale(), composition,
              ShapeData2.Factory.INSTANCE).parse();
      return new PathKeyframeAnimation3(parsed.keyframes, (ShapeData2) parsed.initialValue);
    }

  }
}
