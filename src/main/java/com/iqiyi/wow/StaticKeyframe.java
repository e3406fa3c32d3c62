/*
 * Keyframe animation that always yields the value given at construction. It has no keyframes,
 * ignores progress changes and listeners, and returns that value from both getValue and
 * getValueAt.
 */
package com.iqiyi.wow;

import android.support.annotation.FloatRange;

import java.util.Collections;

/**
 * A Keyframe animation with a constant value.
 */
public class StaticKeyframe<K, A> extends BaseKeyframeAnimation<K, A> {
  private final A constantValue;

  public StaticKeyframe(A constantValue) {
    // An empty keyframe list is passed because the value never changes with progress.
    super(Collections.<Keyframe<K>>emptyList());
    this.constantValue = constantValue;
  }

  @Override
  public A getValueAt(Keyframe<K> keyframe, float keyframeProgress) {
    return constantValue;
  }

  @Override
  public void setProgress(@FloatRange(from = 0.0f, to = 1.0f) float progress) {
    // Do nothing.
  }

  @Override
  public void addListener(AnimationListener listener) {
    // Do nothing.
  }

  @Override
  public A getValue() {
    return constantValue;
  }
}
