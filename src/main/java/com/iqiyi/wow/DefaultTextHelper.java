/*
 * Implements TextHelper by forwarding each call unchanged to static UserLevelManager methods:
 * index conversion, appending a grade title to an icon span, and the show-title check.
 */
package com.iqiyi.wow;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

public class DefaultTextHelper implements TextHelper {
    @Override
    public int convertIndex(int index) {
        return UserLevelManager.getGradeIcon2(index);
    }

    @Override
    public SpannableStringBuilder buildSpan(SpannableString icon, String prefix) {
        return UserLevelManager.appendGradeTitle(icon,prefix);
    }

    @Override
    public boolean isValid(int index) {
        return UserLevelManager.isShowTitle(index);
    }
}
