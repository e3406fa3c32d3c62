/*
 * Maps the two list item types to layouts and creates their view holders: type 1 inflates
 * circle_item_banner into a DiscoverBannerHolder, type 2 inflates item_d_feed into a
 * CircleCardViewHolder. The inflater is fetched lazily from the first parent's context and reused;
 * a type with no registered layout, or any other type, yields null.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DiscoverViewHolderFactory extends BaseRecyclerAdapter<DiscoverViewHolder> {
    public DiscoverViewHolderFactory() {
        initItemTypes();
    }

    @Override
    public DiscoverViewHolder createViewHolder(ViewGroup parent, int itemType) {
        DiscoverViewHolder holder = null;
        Integer layoutId = layoutIds.get(itemType);
        if (inflater == null) {
            inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (layoutId != null){
            View view = inflater.inflate(layoutId, parent, false);
            switch(itemType){
                case 1:
                    holder = new DiscoverBannerHolder(view, inflater.getContext());
                    break;
                case 2:
                    holder = new CircleCardViewHolder(view, parent);
                    break;
                default:
                    break;
            }
        }

        return holder;
    }

    @Override
    public void initItemTypes() {
        layoutIds.put(1, R.layout.circle_item_banner);
        layoutIds.put(2, R.layout.item_d_feed);
    }
}
