package org.velreren.basecard.v3.viewholder;

import android.view.View;

/** The views of one block inside a row of a card list. */
public class AbsViewHolder {
    public final View rootView;
    final RowViewHolder parentHolder;

    public AbsViewHolder(View rootView, RowViewHolder parentHolder) {
        this.rootView = rootView;
        this.parentHolder = parentHolder;
    }

    /** The row the block is shown in. */
    public RowViewHolder getParentHolder() {
        return parentHolder;
    }
}
