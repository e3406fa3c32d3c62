package com.velreren.shortvideo.videocap.preview.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.shortvideo.videocap.entity.StickerProperty;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A text bubble laid over the video: the bubble's size, corner and text margins come from its
 * property; it is outlined while focused, shows over the span of time it is given, and is drawn
 * into a PNG for the publish step.
 */
public class StickerView extends FrameLayout {
    /** What a sticker tells the layout and the page. */
    public interface StickerEditListener {
        void onStickerEdited(StickerView sticker);

        void onStickerTextChanged(String key, String text);

        void onStickerRemoved(String key);

        void onPlayControlReleased();
    }

    String key;
    StickerProperty property;
    String text = "";
    long[] duration = {0, Integer.MAX_VALUE};
    StickerEditListener editListener;
    final TextView bubble;
    final GradientDrawable background = new GradientDrawable();

    public StickerView(Context context) {
        super(context);
        bubble = new TextView(context);
        bubble.setTextColor(Color.WHITE);
        bubble.setGravity(Gravity.CENTER);
        background.setColor(0x99000000);
        bubble.setBackground(background);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void applyProperty(StickerProperty property) {
        this.property = property;
        StickerProperty.TextInfo t = property.textInfo;
        bubble.setPadding(t.left_margin, t.top_margin, t.right_margin, t.bottom_margin);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.fontSize);
        background.setCornerRadius(property.bubbleInfo.radius);
        LayoutParams params = (LayoutParams) bubble.getLayoutParams();
        params.width = property.bubbleInfo.width > 0 ? property.bubbleInfo.width : LayoutParams.WRAP_CONTENT;
        params.height = property.bubbleInfo.height > 0 ? property.bubbleInfo.height : LayoutParams.WRAP_CONTENT;
        bubble.setLayoutParams(params);
    }

    public StickerProperty getStickerProperty() {
        return property;
    }

    public void setOnEditListener(StickerEditListener listener) {
        editListener = listener;
    }

    /** Shows the text and tells the listener. */
    public void applyStickerText(String text) {
        this.text = text == null ? "" : text;
        bubble.setText(this.text);
        if (editListener != null) {
            editListener.onStickerTextChanged(key, this.text);
        }
    }

    public String getStickerText() {
        return text;
    }

    public boolean hasContent() {
        return !TextUtils.isEmpty(text);
    }

    /** Whether the text, at the smallest font size, fits inside the bubble's margins. */
    public boolean isTextValid(String text) {
        StickerProperty.TextInfo t = property.textInfo;
        int width = property.bubbleInfo.width - t.left_margin - t.right_margin;
        int height = property.bubbleInfo.height - t.top_margin - t.bottom_margin;
        if (property.bubbleInfo.height <= 0 || width <= 0) {
            return true;
        }
        TextPaint paint = new TextPaint(bubble.getPaint());
        paint.setTextSize(t.min_fontSize > 0 ? t.min_fontSize : t.fontSize);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false).getHeight() <= height;
    }

    public void setStickerFocused(boolean focused) {
        background.setStroke(focused ? 3 : 0, Color.WHITE);
    }

    /** [start, end] in ms of the video. */
    public long[] getDuration() {
        return duration;
    }

    public void setDuration(long[] duration) {
        this.duration = duration;
    }

    public int getStickerWidth() {
        return bubble.getWidth();
    }

    public int getStickerHeight() {
        return bubble.getHeight();
    }

    public int[] getStickerScreenLocation() {
        int[] location = new int[2];
        bubble.getLocationOnScreen(location);
        return location;
    }

    /** Draws the bubble (without its focus outline) into a PNG in the cache; null when it has no size or can't be written. */
    public String getStickerBmpPath() {
        if (bubble.getWidth() <= 0 || bubble.getHeight() <= 0) {
            return null;
        }
        background.setStroke(0, Color.WHITE);
        Bitmap bitmap = Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(bitmap));
        File file = new File(getContext().getCacheDir(), "sticker_" + key + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            return null;
        } finally {
            setStickerFocused(false);
        }
    }
}
