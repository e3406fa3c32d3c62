/*
 * Base holder for one piece of list content: its text plus layout hints. Gravity defaults to
 * CENTER_HORIZONTAL and the span count to 3, which StyledItem can change.
 */
package com.iqiyi.wow;

import android.view.Gravity;

public class ContentItem {
    protected int gravity = Gravity.CENTER_HORIZONTAL;
    protected String text;
    protected int spanCount = 3;
    int[] intValues;

    public ContentItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The array is stored by reference, not copied.
     */
    public void setIntValues(int[] intValues) {
        this.intValues = intValues;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getGravity() {
        return gravity;
    }

    public int[] getIntValues() {
        return intValues;
    }
}
