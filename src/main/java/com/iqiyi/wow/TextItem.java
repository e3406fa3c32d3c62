/*
 * Text content item with colour, line and font-style values and a link back to its enclosing
 * ListCard.
 */
package com.iqiyi.wow;

import android.util.Log;
import android.widget.TextView;

public class TextItem extends ContentItem {
    int textColor;
    int lineCount;
    float lineSpacing;
    boolean bold;
    boolean italic;
    boolean underline;
    ListCard item;
    TextView textView;

    public TextItem(String text) {
        super(text);
    }

    public TextItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Stores the card by reference and returns this for chaining. Line count, line spacing, the
     * style flags and textView have no setters here, so they keep their defaults.
     */
    public TextItem setItem(ListCard item) {
        this.item = item;
        return this;
    }

    /**
     * Each call writes a debug log line with the colour before returning it.
     */
    public int getTextColor() {
        Log.d("getTextColor", "getTextColor:" + this.textColor);
        return this.textColor;
    }

    public int getLineCount() {
        return this.lineCount;
    }

    public float getLineSpacing() {
        return this.lineSpacing;
    }

    public boolean isBold() {
        return this.bold;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    public TextView getTextView() {
        return this.textView;
    }

    public ListCard getItem() {
        return this.item;
    }

}
