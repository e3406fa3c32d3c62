/*
 * Maps block host codes to the view holder that renders them and to a four-value padding array.
 * createBlock and getPaddinginfo share only the host code: choosing the holder masks the code, but
 * the padding lookup does not.
 */
package com.iqiyi.card.blockinfo;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.iqiyi.card.cardInterface.IBlockMap;
import com.iqiyi.wow.BaseBlockViewHolder;
import com.iqiyi.wow.AbstractBlockViewHolder;
import com.iqiyi.wow.BlockStatusViewHolder;
import com.iqiyi.wow.CommentViewHolder;
import com.iqiyi.wow.SimpleBlockViewHolder;
import com.iqiyi.wow.TitleViewHolder;
import com.iqiyi.wow.VideoCoverViewHolder;
import com.iqiyi.wow.WeMediaViewHolder;

import java.util.HashMap;
import java.util.Map;

@Keep
public class app implements IBlockMap {

        /**
         * Static and shared by every instance. Keys match the host value exactly as passed, and an
         * unknown host yields null.
         */
        public static Map<Integer, int[]> paddingMap = new HashMap<>();

        static {
                paddingMap.put(-268431356, new int[] {10, 10, 10, 10});
                paddingMap.put(-268431354, new int[] {10, 0, 10, 6});
                paddingMap.put(-268431357, new int[] {10, 10, 10, 10});
                paddingMap.put(-268431355, new int[] {10, 10, 10, 0});
                paddingMap.put(-268431358, new int[] {10, 10, 10, 0});

        }

        @Override
        public AbstractBlockViewHolder createBlock(Context context, ViewGroup parent, int host) {
                BaseBlockViewHolder blockViewHolder = null;
                // The mask keeps the low 24 bits of host, clears the next four and sets the top
                // four. So two hosts that differ only in their upper eight bits pick the same
                // holder, and every case constant is negative because of the top bit.
                switch (0xffffff & host | 0xf0000000) {
                        case -268431356:
                                blockViewHolder = new TitleViewHolder(context, parent);
                                break;
                        case -268431355:
                                blockViewHolder = new CommentViewHolder(context, parent);
                                break;
                        case -268431358:
                                blockViewHolder = new VideoCoverViewHolder(context, parent);

                                break;
                        case -268431357:
                                blockViewHolder = new WeMediaViewHolder(context, parent);
                                break;
                        case -268431354:
                                blockViewHolder = new BlockStatusViewHolder(context, parent);
                                break;
                        default:
                                // Any code without its own case falls back to the generic holder,
                                // which gets the unmasked host, so this method never returns null.
                                blockViewHolder = new SimpleBlockViewHolder(context, parent, host);
                }

                return blockViewHolder;
        }

        @Override
        public int[] getPaddinginfo(int host) {
                return paddingMap.get(host);
        }
}
