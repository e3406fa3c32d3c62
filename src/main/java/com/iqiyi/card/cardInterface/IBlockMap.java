/*
 * Contract for turning a block host code into a view holder and its padding array.
 */
package com.iqiyi.card.cardInterface;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.iqiyi.wow.AbstractBlockViewHolder;

@Keep
public interface IBlockMap {
        AbstractBlockViewHolder createBlock(Context context, ViewGroup parent, int host);

        int[] getPaddinginfo(int host);
}
