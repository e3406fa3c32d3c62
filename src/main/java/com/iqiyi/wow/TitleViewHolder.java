/*
 * Shows an item's title by reading its title entity during onBindFeeds and putting its display
 * name in the bound text view.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import venus.FeedsInfo;
import venus.TitleEntity;

public class TitleViewHolder extends BaseBlockViewHolder {

    @BindView(R.id.blockdetail_title_name)
    TextView titleText;

    public TitleViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.block_detail_title);
    }

    @Override
    protected void onBindFeeds(FeedsInfo entity) {
        super.onBindFeeds(entity);
        TitleEntity titleEntity = FeedInfoUtils.getTitleEntity(entity);
        // With no title entity, setText is skipped and the text view keeps whatever text it showed
        // before.
        if (titleEntity != null) {
            titleText.setText(titleEntity.displayName);
        }
    }
}
