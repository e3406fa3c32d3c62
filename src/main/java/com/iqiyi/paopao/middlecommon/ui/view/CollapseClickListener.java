/*
 * Click handler for a MoreTextLayout's content text: it reports a collapse when the more button is
 * visible, and it clips the text back to maxLines if it was expanded.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    MoreTextLayout layout;
    CollapseClickListener(MoreTextLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        handleClick(this, view);
    }

    static void handleClick(CollapseClickListener listener, View view) {
        // The collapse event fires whenever the button is visible, even when the text is already
        // collapsed.
        if (listener.layout.moreButton.getVisibility() == View.VISIBLE
                && listener.layout.expandListener != null) {
            listener.layout.expandListener.onExpandChanged(false);
        }

        if (listener.layout.moreButton.isSelected()) {
            listener.layout.moreButton.setSelected(false);
            listener.layout.contentText.setMaxLines(listener.layout.maxLines);
        }
    }
}
