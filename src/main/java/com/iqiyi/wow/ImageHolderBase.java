package com.iqiyi.wow;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Shared base type for pager holders bound to GalleryItem data.
 */
public abstract class ImageHolderBase extends BaseViewHolder<GalleryItem> {
    public ImageHolderBase(@NonNull View itemView) {
        super(itemView);
    }
}
