/*
 * Chooses a view holder class for each card block type and keeps padding arrays for the same six
 * types. createBlock masks the incoming type before switching on it, while getPaddinginfo looks
 * the given value up exactly as it is. Types with no case fall back to SimpleBlockViewHolder.
 */
package com.iqiyi.news.card.adapter;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.iqiyi.card.cardInterface.IBlockMap;
import com.iqiyi.wow.BaseBlockViewHolder;
import com.iqiyi.wow.VideoCoverViewHolder;
import com.iqiyi.wow.WeMediaViewHolder;
import com.iqiyi.wow.TitleViewHolder;
import com.iqiyi.wow.CommentViewHolder;
import com.iqiyi.wow.BlockStatusViewHolder;
import com.iqiyi.wow.BlockHolder;
import com.iqiyi.wow.AbstractBlockViewHolder;
import com.iqiyi.wow.SimpleBlockViewHolder;

import java.util.HashMap;
import java.util.Map;

@Keep
public class BlockTypeMap implements IBlockMap {
    /**
     * The map is static and mutable, so every instance shares it; its keys are the same six values
     * as the switch cases.
     */
    public static Map<Integer, int[]> paddingMap = new HashMap<>();

    static {
        paddingMap.put(-268431356, new int[]{10, 10, 10, 10});
        paddingMap.put(-268431354, new int[]{10, 0, 10, 6});
        paddingMap.put(-268431357, new int[]{10, 10, 10, 10});
        paddingMap.put(-268431355, new int[]{10, 10, 10, 0});
        paddingMap.put(-268431358, new int[]{10, 10, 10, 0});
        paddingMap.put(-268369911, new int[]{0, 0, 0, 6});
    }

    @Override
    public AbstractBlockViewHolder createBlock(Context context, ViewGroup parent, int blockType) {
        BaseBlockViewHolder block;
        // keep the low 24 bits and force the 0xf0 prefix
        int type = 0xffffff & blockType | 0xf0000000;
        switch (type) {
            case -268369911:
                block = new BlockHolder(context, parent);
                break;
            case -268431358:
                block = new VideoCoverViewHolder(context, parent);
                break;
            case -268431357:
                block = new WeMediaViewHolder(context, parent);
                break;
            case -268431356:
                block = new TitleViewHolder(context, parent);
                break;
            case -268431355:
                block = new CommentViewHolder(context, parent);
                break;
            case -268431354:
                block = new BlockStatusViewHolder(context, parent);
                break;
            default:
                // The fallback receives the raw blockType, not the masked value.
                block = new SimpleBlockViewHolder(context, parent, blockType);
                break;
        }
        return block;
    }

    @Override
    public int[] getPaddinginfo(int type) {
        // The lookup does no masking, and it returns null for any type that is not in the map.
        return paddingMap.get(type);
    }
}
