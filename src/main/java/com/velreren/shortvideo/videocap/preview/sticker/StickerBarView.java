package com.velreren.shortvideo.videocap.preview.sticker;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker's bar on the sticker timeline: its span is where it stands on the thumbnail strip; it
 * shows the sticker's text and is outlined while selected.
 */
public class StickerBarView extends FrameLayout {
    String key;
    int parentWidth;
    final TextView label;

    public StickerBarView(Context context) {
        super(context);
        label = new TextView(context);
        label.setSingleLine(true);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setTextColor(Color.WHITE);
        label.setTextSize(10);
        label.setGravity(Gravity.CENTER_VERTICAL);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusState(false);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** The timeline's width, which the bar may not pass. */
    public void setParentWidth(int width) {
        parentWidth = width;
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setFocusState(boolean focused) {
        setBackgroundColor(focused ? 0xCCFF3B5C : 0x88FF3B5C);
    }
}
