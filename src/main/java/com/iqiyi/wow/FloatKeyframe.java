/*
 * Float animation value for Lottie. Factory2 parses keyframe JSON through KeyframeParser, and
 * ValueFactory multiplies each raw value by a scale factor. createAnimation returns a static
 * animation of the initial value when there is no animation, otherwise a FloatKeyframeAnimation
 * over the keyframes.
 */
package com.iqiyi.wow;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;

import java.util.List;

import org.json.JSONObject;

public class FloatKeyframe
  extends BaseAnimatableValue<Float, Float>
{
  /**
   * Default value 0.0 with no keyframes, as returned by createDefault.
   */
  private FloatKeyframe()
  {
    super(Float.valueOf(0.0F));
  }
  
  private FloatKeyframe(List<Keyframe<Float>> keyframes, Float initialValue)
  {
    super(keyframes, initialValue);
  }
  
  @Override
  public BaseKeyframeAnimation<Float, Float> createAnimation()
  {
    // Without animation, the static keyframe holds initialValue so every frame gives the same
    // float.
    if (!hasAnimation()) {
      return new StaticKeyframe<>(this.initialValue);
    }
    return new FloatKeyframeAnimation(this.keyframes);
  }
  
  public Float getFloatValue()
  {
    return this.initialValue;
  }
  
  @Override
  public Object getValue()
  {
    return getFloatValue();
  }
  
  public static final class Factory2
  {
    static FloatKeyframe createDefault()
    {
      return new FloatKeyframe();
    }
    
    public static FloatKeyframe parse(JSONObject json, LottieComposition composition)
    {
      return parseScaled(json, composition, true);
    }
    
    /**
     * Scale example: with dpScale 2.0 a raw 10 becomes 20, while parseScaled with false keeps 10.
     * A JSON "x" key only adds a warning; parsing continues.
     */
    public static FloatKeyframe parseScaled(JSONObject json, LottieComposition composition, boolean scaled)
    {
      float scale = scaled ? Utils.dpScale() : 1.0F;
      if ((json != null) && (json.has("x"))) {
        composition.addWarning("Lottie doesn't support expressions.");
      }
      KeyframeParser.Result result = KeyframeParser.create(json, scale, composition, ValueFactory.INSTANCE).parse();
      return new FloatKeyframe(result.keyframes, (Float)result.initialValue);
    }
  }
  
  static class ValueFactory
    implements ValueParser.ValueParserCallback
  {
    static final ValueFactory INSTANCE = new ValueFactory();
    
    private ValueFactory() {}
    
    public Float scaleValue(Object value, float scale)
    {
      // Raw value converted through JsonUtils.toFloat, then multiplied by the scale passed down
      // from parseScaled.
      return Float.valueOf(JsonUtils.toFloat(value) * scale);
    }
    
    @Override
    public Object parseValue(Object value, float scale)
    {
      return scaleValue(value, scale);
    }
  }
}
