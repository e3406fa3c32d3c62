/*
 * Card content item that groups a list of child ContentItems under a title view, with a TextBinder
 * for applying text and values for paging and padding.
 */
package com.iqiyi.wow;

import android.widget.TextView;

import java.util.List;

public class ListCard extends ContentItem {
    TextBinder binder;
    int bottomPadding;
    boolean clickable;
    int limit;
    int offset;
    List<ContentItem> items;
    int topPadding;
    TextView titleView;

    public ListCard(TextView titleView, TextBinder binder) {
        super(null);
        this.titleView = titleView;
        this.binder = binder;
    }

    /**
     * The top-padding and limit setters return this for chaining. Offset, bottom padding and
     * clickable have no setters here, so they stay 0 or false unless code in the same package
     * assigns them.
     */
    public ListCard setTopPadding(int topPadding) {
        this.topPadding = topPadding;
        return this;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up through
     * getItems.
     */
    public void setItems(List<ContentItem> items) {
        this.items = items;
    }

    public ListCard setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public TextBinder getBinder() {
        return binder;
    }

    public int getOffset() {
        return offset;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getLimit() {
        return limit;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public List<ContentItem> getItems() {
        return items;
    }

    public boolean isClickable() {
        return clickable;
    }
}
