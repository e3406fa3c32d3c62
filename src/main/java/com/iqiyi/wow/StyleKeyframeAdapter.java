/*
 * Keyframe animation whose value at any progress is the keyframe's start style, so no
 * interpolation between keyframes takes place.
 */
package com.iqiyi.wow;

import java.util.List;

public class StyleKeyframeAdapter extends BaseKeyframeAnimation {

    public StyleKeyframeAdapter(List list) {
        super(list);
    }

    @Override
    Object getValueAt(Keyframe keyframe, float f) {
        return getStartValue(keyframe, f);
    }

    DanmakuStyle getStartValue(Keyframe<DanmakuStyle> keyframe, float f) {
        return keyframe.startValue;
    }
}
