package com.iqiyi.wow;

import java.util.Collections;
import java.util.List;

/**
 * An animatable property read from an animation's JSON: its keyframes, or only a fixed initial
 * value when it has none. createAnimation makes the animation that runs it.
 */
public abstract class BaseAnimatableValue<V, O> {
  final List<Keyframe<V>> keyframes;
  final V initialValue;

  BaseAnimatableValue(V initialValue) {
    this(Collections.<Keyframe<V>>emptyList(), initialValue);
  }

  BaseAnimatableValue(List<Keyframe<V>> keyframes, V initialValue) {
    this.keyframes = keyframes;
    this.initialValue = initialValue;
  }

  /** Turns a keyframe value into the animated value; values are used as they are unless overridden. */
  @SuppressWarnings("unchecked")
  O toPath(V value) {
    return (O) value;
  }

  public boolean hasAnimation() {
    return !keyframes.isEmpty();
  }

  public Object getValue() {
    return toPath(initialValue);
  }

  public abstract BaseKeyframeAnimation<V, O> createAnimation();
}
