package com.iqiyi.wow;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.iqiyi.card.cardInterface.IBlockMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the block maps of the card modules (the @Keep classes in com.iqiyi.card.blockinfo, one per
 * module, loaded by name). A host goes to the first module that makes a holder for it; the app
 * module, which makes a default holder for any host, is asked last.
 */
public class CardBlockMap implements IBlockMap {
    static final String PACKAGE = "com.iqiyi.card.blockinfo.";
    static final String[] MODULES = {"cardcomponent", "app"};

    /** The names of the modules whose maps were loaded. */
    List<String> cardInfo = new ArrayList<>();
    List<IBlockMap> maps = new ArrayList<>();

    public CardBlockMap(Context context) {
        for (String module : MODULES) {
            try {
                maps.add((IBlockMap) Class.forName(PACKAGE + module).newInstance());
                cardInfo.add(module);
            } catch (Exception e) {
                Log.w("CardInit", "no block map for module " + module, e);
            }
        }
    }

    @Override
    public AbstractBlockViewHolder createBlock(Context context, ViewGroup parent, int host) {
        for (IBlockMap map : maps) {
            AbstractBlockViewHolder holder = map.createBlock(context, parent, host);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    @Override
    public int[] getPaddinginfo(int host) {
        for (IBlockMap map : maps) {
            int[] padding = map.getPaddinginfo(host);
            if (padding != null) {
                return padding;
            }
        }
        return null;
    }
}
