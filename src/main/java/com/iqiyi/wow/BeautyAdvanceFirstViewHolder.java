/*
 * Holder class for row 0 of the advanced beauty list; it adds nothing to BeautyPresetViewHolder.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.View;

public class BeautyAdvanceFirstViewHolder extends BeautyPresetViewHolder {

    public BeautyAdvanceFirstViewHolder(BeautyConfigProvider provider, Context context, View view) {
        super(provider, context, view);
    }

}
