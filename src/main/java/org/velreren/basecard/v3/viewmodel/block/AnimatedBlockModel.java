package org.velreren.basecard.v3.viewmodel.block;

import android.view.View;
import android.view.ViewGroup;

import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.viewholder.AbsViewHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;

/**
 * A block that can be shown animated: a ShowEvent carries its views and the size they had before,
 * so that an observer can animate it and restore that size.
 */
public class AnimatedBlockModel extends AbsBlockModel {

    public AnimatedBlockModel(Block block) {
        super(block);
    }

    /** The block's views with the size they were laid out with. */
    public static class ViewHolder extends AbsViewHolder {
        public final int originHeight;
        public final int originWidth;

        public ViewHolder(View rootView, RowViewHolder parentHolder) {
            super(rootView, parentHolder);
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            originHeight = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
            originWidth = params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width;
        }
    }

    public static class ShowEvent {
        final ViewHolder holder;

        public ShowEvent(ViewHolder holder) {
            this.holder = holder;
        }

        public ViewHolder getHolder() {
            return holder;
        }
    }
}
