package org.velreren.basecard.v3.video.viewholder;

import android.view.View;

import org.velreren.basecard.v3.viewholder.BlockViewHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;

/** The views of a block that plays a video (the blocks a video preview starts from). */
public class VideoBlockViewHolder extends BlockViewHolder {

    public VideoBlockViewHolder(View rootView, RowViewHolder parentHolder) {
        super(rootView, parentHolder);
    }
}
