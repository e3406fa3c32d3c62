/*
 * A popup window for card pages, built from a content view, size and focus flag.
 */
package org.velreren.basecard.v3.widget;

import android.view.View;
import android.widget.PopupWindow;

/** A popup over a card page. */
public class CardPopupWindow extends PopupWindow {

    public CardPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
