package org.velreren.basecard.v3.viewholder;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** The views of one block of a row: its root and the image views its images are shown in. */
public class BlockViewHolder extends AbsViewHolder {
    public final List<ImageView> imageViewList = new ArrayList<>();

    public BlockViewHolder(View rootView, RowViewHolder parentHolder) {
        super(rootView, parentHolder);
    }
}
