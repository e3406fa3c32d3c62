/*
 * Contract for converting a level index, checking whether it is valid, and building a titled icon
 * span.
 */
package com.iqiyi.wow;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

public interface TextHelper {
    int convertIndex(int i);

    SpannableStringBuilder buildSpan(SpannableString spannableString, String str);

    boolean isValid(int i);
}
