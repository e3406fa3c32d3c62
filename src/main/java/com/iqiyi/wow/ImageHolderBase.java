package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Shared base type for pager holders bound to ContentItem2 data.
 */
public abstract class ImageHolderBase extends BaseViewHolder<ContentItem2> {
    public ImageHolderBase(@NonNull View itemView) {
        super(itemView);
    }
}
