package com.iqiyi.wow;

import com.airbnb.lottie.LottieComposition;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Reads an animatable property ({"k": value or keyframe list}) into its keyframes and initial value.
 */
public class KeyframeParser {
  private final JSONObject json;
  private final float scale;
  private final LottieComposition composition;
  private final ValueParser.ValueParserCallback callback;

  private KeyframeParser(JSONObject json, float scale, LottieComposition composition,
                         ValueParser.ValueParserCallback callback) {
    this.json = json;
    this.scale = scale;
    this.composition = composition;
    this.callback = callback;
  }

  public static KeyframeParser create(JSONObject json, float scale, LottieComposition composition,
                                      ValueParser.ValueParserCallback callback) {
    return new KeyframeParser(json, scale, composition, callback);
  }

  /**
   * A "k" array whose first item has a start time "t" is a keyframe list, and the first keyframe's
   * start value is the initial value; anything else under "k" is the one fixed value.
   */
  @SuppressWarnings("unchecked")
  public Result parse() {
    List keyframes = Collections.emptyList();
    Object value = json == null ? null : json.opt("k");
    if (value instanceof JSONArray) {
      JSONObject first = ((JSONArray) value).optJSONObject(0);
      if (first != null && first.has("t")) {
        keyframes = Keyframe.KeyframeParser.parseList((JSONArray) value, composition, scale, callback);
      }
    }
    Object initialValue;
    if (!keyframes.isEmpty()) {
      initialValue = ((Keyframe) keyframes.get(0)).startValue;
    } else {
      initialValue = value == null ? null : callback.parseValue(value, scale);
    }
    return new Result(keyframes, initialValue);
  }

  public static class Result {
    public final List keyframes;
    public final Object initialValue;

    Result(List keyframes, Object initialValue) {
      this.keyframes = keyframes;
      this.initialValue = initialValue;
    }
  }
}
