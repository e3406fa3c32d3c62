package com.iqiyi.wow;

import java.util.List;

/**
 * Passes keyframes straight to BaseKeyframeAnimation, with the same T for input and output.
 */
public abstract class KeyframeAnimation<T> extends BaseKeyframeAnimation<T, T>
{
    KeyframeAnimation(List<? extends Keyframe<T>> keyframes)
    {
        super(keyframes);
    }
}
