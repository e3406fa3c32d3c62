package com.iqiyi.wow;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Builds styled text from items: a TextItem in its colour, a StyledItem as a label (its colour and
 * size on its background colour, which it keeps as padding). Items appended with a ListCard form
 * one clickable range, drawn in the card's limit colour, whose tap hands the range's text to the
 * card's binder.
 */
public class SpanComposer {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanComposer append(final ListCard clickable, ContentItem... items) {
        int start = builder.length();
        for (ContentItem item : items) {
            int from = builder.length();
            builder.append(item.getText());
            if (item instanceof TextItem) {
                span(new ForegroundColorSpan(((TextItem) item).textColor), from);
            } else if (item instanceof StyledItem) {
                StyledItem label = (StyledItem) item;
                span(new ForegroundColorSpan(label.color), from);
                span(new AbsoluteSizeSpan((int) label.textSize), from);
                span(new BackgroundColorSpan(label.padding), from);
            }
        }
        if (clickable != null) {
            final String text = builder.subSequence(start, builder.length()).toString();
            span(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickable.getBinder().applyText(clickable.getTitleView(), text);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(clickable.getLimit());
                }
            }, start);
            clickable.getTitleView().setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    private void span(Object what, int from) {
        builder.setSpan(what, from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
