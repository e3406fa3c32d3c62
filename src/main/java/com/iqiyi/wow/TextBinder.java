/*
 * Callback that applies a given text to a TextView; ListCard holds one.
 */
package com.iqiyi.wow;

import android.widget.TextView;

public interface TextBinder {
    void applyText(TextView textView, String text);
}
