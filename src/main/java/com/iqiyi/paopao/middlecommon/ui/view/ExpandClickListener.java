/*
 * Toggles a MoreTextLayout between collapsed and expanded when its more button is clicked, using
 * the button's selected state as the expanded flag.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    MoreTextLayout layout;

    ExpandClickListener(MoreTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        handleClick(this, view);
    }

    static void handleClick (ExpandClickListener listener, View view) {
        // Selected means expanded, so this click collapses the text back to maxLines and reports
        // false.
        if (listener.layout.moreButton.isSelected()) {
            listener.layout.moreButton.setSelected(false);
            listener.layout.contentText.setMaxLines(listener.layout.maxLines);
            if (listener.layout.expandListener == null)
                return;
            listener.layout.expandListener.onExpandChanged(false);
            return;
        }

        // The extra more-click callback runs only when expanding, before the text grows.
        if (listener.layout.moreClickListener != null) {
            listener.layout.moreClickListener.onClick(view);
        }

        listener.layout.moreButton.setSelected(true);
        // Integer.MAX_VALUE lifts the line limit so the whole text shows.
        listener.layout.contentText.setMaxLines(Integer.MAX_VALUE);

        if (listener.layout.expandListener == null)
            return;

        listener.layout.expandListener.onExpandChanged(true);
    }
}
