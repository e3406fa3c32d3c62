/*
 * Block map for a single host code: it builds a BlockHolder for that code and supplies its
 * padding.
 */
package com.iqiyi.card.blockinfo;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.iqiyi.card.cardInterface.IBlockMap;
import com.iqiyi.wow.AbstractBlockViewHolder;
import com.iqiyi.wow.BlockHolder;

import java.util.HashMap;
import java.util.Map;

@Keep
public class cardcomponent implements IBlockMap {

        public static Map<Integer, int[]> paddingMap = new HashMap<>();

        static {
                paddingMap.put(-268369911, new int[] {0, 0, 0, 6});
        }

        @Override
        public AbstractBlockViewHolder createBlock(Context context, ViewGroup parent, int host) {
                // Only the low 24 bits of host decide the match, as in the other block map.
                switch (host & 0xffffff | 0xf0000000) {
                        case -268369911:
                                return new BlockHolder(context, parent);
                }
                // Every other code returns null, so callers must handle a missing holder.
                return null;
        }

        @Override
        public int[] getPaddinginfo(int host) {
                return paddingMap.get(host);
        }
}
