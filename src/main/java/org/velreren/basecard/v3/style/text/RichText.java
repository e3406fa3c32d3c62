package org.velreren.basecard.v3.style.text;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.List;

import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.data.element.MetaSpan;
import org.velreren.basecard.v3.style.StyleSet;
import org.velreren.basecard.v3.style.StyleSetProvider;
import org.velreren.basecard.v3.style.attribute.AbsStyle;

/**
 * The text of a meta made of spans: each span's prefix and content, in the colour of its style.
 */
public class RichText {

    final List<MetaSpan> mSpans;
    CharSequence mText;

    public RichText(List<MetaSpan> spans, StyleSetProvider theme) {
        mSpans = spans;
        mText = build(theme);
    }

    CharSequence build(StyleSetProvider theme) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (mSpans == null) {
            return builder;
        }
        for (MetaSpan span : mSpans) {
            if (span == null) {
                continue;
            }
            int start = builder.length();
            if (span.prefix != null) {
                builder.append(span.prefix);
            }
            if (span.content != null) {
                builder.append(span.content);
            }
            StyleSet set = span.getStyleSet(theme);
            Integer color = set == null ? null : parseColor(set.getAttribute("color"));
            if (color != null && builder.length() > start) {
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** The colour that a style attribute names, or null when it names none. */
    public static Integer parseColor(AbsStyle style) {
        if (style == null || style.getValue() == null) {
            return null;
        }
        try {
            return Color.parseColor(style.getValue());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Shows the text, as built with the theme given first, in the view. */
    public void bindText(Meta meta, TextView view, StyleSetProvider theme) {
        if (view != null) {
            view.setText(mText);
        }
    }
}
