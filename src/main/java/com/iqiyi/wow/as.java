package com.iqiyi.wow;

import java.util.List;

/**
 * Passes keyframes straight to an, with the same T for input and output.
 */
public abstract class as<T> extends BaseKeyframeAnimation<T, T>
{
    as(List<? extends Keyframe<T>> keyframes)
    {
        super(keyframes);
    }
}
