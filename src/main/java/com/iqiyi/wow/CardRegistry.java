/*
 * Process-wide holder for the block factory map and the stats listener. Both getters return null
 * until init runs.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.Log;

import com.iqiyi.card.cardInterface.IBlockMap;

public class CardRegistry {
    private static CardRegistry instance = new CardRegistry();
    IBlockMap blockMap;
    StatsListener listener;

    private CardRegistry() {

    }

    public static IBlockMap getBlockMap() {
        return instance.blockMap;
    }

    public static void init(Context context, StatsListener listener2) {
        // Every init call replaces both the block map and the listener.
        instance.blockMap = new CardBlockMap(context);
        Log.d("CardInit", "initCardInfo:" + ((CardBlockMap) instance.blockMap).cardInfo);
        instance.listener = listener2;
    }

    public static StatsListener getListener() {
        return instance.listener;
    }
}
