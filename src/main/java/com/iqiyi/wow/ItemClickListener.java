/*
 * Callback for a click on a list item, given the item's view and its position.
 */
package com.iqiyi.wow;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View viewItem, int position);
}
