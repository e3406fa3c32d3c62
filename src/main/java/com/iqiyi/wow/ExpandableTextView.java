/*
 * Overrides setText so that each new text is stored whole, and show rebuilds the displayed text
 * from it and the fold flag. setFold changes the flag without calling the listener, while a span
 * click flips the flag and then calls it. The link movement method set in the constructor is what
 * lets the span receive clicks.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A comment's text, folded to its first FOLD_LENGTH characters with a "全文" span while folded and
 * a "收起" span while unfolded; a span click toggles the fold and reports the new state.
 */
public class ExpandableTextView extends TextView {
    static final int FOLD_LENGTH = 100;

    public interface OnSpanClick {
        void onSpanClick(boolean folded);
    }

    public interface SpanClickListener extends OnSpanClick {
    }

    CharSequence fullText = "";
    boolean folded = true;
    OnSpanClick spanClick;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnSpanClickListener(OnSpanClick listener) {
        spanClick = listener;
    }

    public CharSequence getFullText() {
        return fullText;
    }

    public void setFold(boolean fold) {
        if (folded != fold) {
            folded = fold;
            show();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text is kept as an empty string, so getFullText never returns null.
        fullText = text == null ? "" : text;
        show();
    }

    void show() {
        if (fullText == null) {
            return;
        }
        // Text of 100 characters or fewer is shown whole with no span, whatever the fold flag.
        if (fullText.length() <= FOLD_LENGTH) {
            super.setText(fullText, BufferType.SPANNABLE);
            return;
        }
        // Example: a folded 150-character comment shows characters 0 to 99, an ellipsis and 全文;
        // unfolded, it shows all 150 followed by 收起.
        SpannableStringBuilder shown = new SpannableStringBuilder(folded ? fullText.subSequence(0, FOLD_LENGTH) + "…" : fullText);
        // The span covers only the appended label, from this offset to the end.
        int start = shown.length();
        shown.append(folded ? "全文" : " 收起");
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                folded = !folded;
                show();
                if (spanClick != null) {
                    spanClick.onSpanClick(folded);
                }
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(shown, BufferType.SPANNABLE);
    }
}
