/*
 * Wraps the one custom view React gives a tab and colours every TextView inside it for the tab's
 * selected state. A colour is only applied after its setter has been called, so a state with no
 * colour leaves the texts' own colours alone. Changing the view, a colour or the state reapplies
 * the style.
 */
package com.velreren.rntablayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One tab of a TabLayout: holds the single custom view given by React and colours its texts by
 * the selected state.
 */
public class TabView extends FrameLayout {

    String name;
    int normalTextColor, selectedTextColor;
    /**
     * These flags tell an unset colour apart from a colour of value 0, which is transparent black.
     */
    boolean hasNormalTextColor, hasSelectedTextColor;
    boolean selected;
    View customView;

    public TabView(Context context) {
        super(context);
    }

    public void setCustomView(View child) {
        // Only one custom view is kept; a new one replaces the old.
        removeAllViews();
        customView = child;
        addView(child);
        applyStyle();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        hasNormalTextColor = true;
        applyStyle();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        hasSelectedTextColor = true;
        applyStyle();
    }

    public void setAccessibilityLabel(String accessibilityLabel) {
        setContentDescription(accessibilityLabel);
    }

    public void setSelectedState(boolean selected) {
        this.selected = selected;
        // Also sets the View's own selected state, which reaches its children and any state-based
        // drawables.
        setSelected(selected);
        applyStyle();
    }

    public boolean isSelectedState() {
        return selected;
    }

    /** Colours every text in the tab with the colour of its state, where one is set. */
    public void applyStyle() {
        // When the current state has no colour, nothing is changed and the texts keep the colours
        // they last had.
        if (selected ? hasSelectedTextColor : hasNormalTextColor) {
            applyTextColor(this, selected ? selectedTextColor : normalTextColor);
        }
    }

    /**
     * Walks the view tree depth first, colouring each TextView and going into every ViewGroup.
     */
    static void applyTextColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextColor(group.getChildAt(i), color);
            }
        }
    }
}
