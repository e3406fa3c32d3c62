package com.iqiyi.wow;

/**
 * Keyframe values read from an animation's JSON.
 */
public class ValueParser {

    /** Turns one JSON value into a keyframe value, scaled by the given factor where it has a size. */
    public interface ValueParserCallback<T> {
        T parseValue(Object obj, float scale);
    }
}
