package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** The "回复 name" prefix of the comment input: grey, not underlined; a click goes to the given listener. */
public class ReplyNameSpan extends ClickableSpan {
    final View.OnClickListener click;

    public ReplyNameSpan(Context context, View.OnClickListener click) {
        this.click = click;
    }

    @Override
    public void onClick(View widget) {
        click.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(Color.GRAY);
        paint.setUnderlineText(false);
    }
}
