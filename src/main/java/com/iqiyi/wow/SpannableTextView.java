/*
 * A TextView that runs plain text through emotion parsing before display.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

public class SpannableTextView extends AppCompatTextView {

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Only non-null text that is not already Spanned is parsed, with the text size passed as
        // both sizes. Spanned text, such as an earlier parse result, and null pass through
        // unchanged.
        super.setText(
                text != null && !(text instanceof Spanned) ?
                        EmotionManager.parseEmotionText(getContext(), String.valueOf(text), getTextSize(), getTextSize())
                        : text,
                type);
    }
}
