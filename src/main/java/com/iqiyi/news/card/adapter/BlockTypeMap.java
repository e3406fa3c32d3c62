package com.iqiyi.news.card.adapter;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

import com.iqiyi.card.cardInterface.IBlockMap;
import com.iqiyi.wow.Block;
import com.iqiyi.wow.BlockType1002;
import com.iqiyi.wow.BlockType1003;
import com.iqiyi.wow.BlockType1004;
import com.iqiyi.wow.BlockType1005;
import com.iqiyi.wow.BlockType1006;
import com.iqiyi.wow.BlockType10009;
import com.iqiyi.wow.BlockView;
import com.iqiyi.wow.GenericBlock;

import java.util.HashMap;
import java.util.Map;

@Keep
public class BlockTypeMap implements IBlockMap {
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
    public BlockView createBlock(Context context, ViewGroup parent, int blockType) {
        Block block;
        // keep the low 24 bits and force the 0xf0 prefix
        int type = 0xffffff & blockType | 0xf0000000;
        switch (type) {
            case -268369911:
                block = new BlockType10009(context, parent);
                break;
            case -268431358:
                block = new BlockType1002(context, parent);
                break;
            case -268431357:
                block = new BlockType1003(context, parent);
                break;
            case -268431356:
                block = new BlockType1004(context, parent);
                break;
            case -268431355:
                block = new BlockType1005(context, parent);
                break;
            case -268431354:
                block = new BlockType1006(context, parent);
                break;
            default:
                block = new GenericBlock(context, parent, blockType);
                break;
        }
        return block;
    }

    @Override
    public int[] getPaddinginfo(int type) {
        return paddingMap.get(type);
    }
}
