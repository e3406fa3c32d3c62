/*
 * Tracks one selected index for a container. addView and resetSelection set it back to 0, while
 * addPair and setSelectedIndex set it to the given position; the view and previous-index arguments
 * do not affect the result.
 */
package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public class SelectionHelper {
    private final ViewGroup container;
    /**
     * Reads as 0 before any call.
     */
    private int selectedIndex;

    public SelectionHelper(@NonNull ViewGroup container) {
        this.container = container;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void addView(@NonNull View child) {
        this.resetSelection(child, 0);
    }

    public void resetSelection(@NonNull View child, int prevIndex) {
        selectedIndex = 0;
    }

    public void addPair(@NonNull View child, @NonNull View parent, int pos) {
        setSelectedIndex(child, parent, pos, 0);
    }

    public void setSelectedIndex(@NonNull View child, @NonNull View parent, int pos, int prevSelected) {
        selectedIndex = pos;
    }
}
