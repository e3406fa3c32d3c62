package com.iqiyi.wow;

/**
 * Rows of a list whose dividers SplitterItemDecoration draws: each holder hands out the top and
 * bottom splitter beans of the item it shows.
 */
public interface SplitterAdapter {

    interface SplitterViewHolder extends DividerVisibilityHelper.SplitterHolder {
    }
}
