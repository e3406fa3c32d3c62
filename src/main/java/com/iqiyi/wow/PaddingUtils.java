/*
 * Computes per-block paddings for a card list. applyPadding reads the registered four-value
 * padding for a block's view type, converts it to pixels, and lets flexBox values override the top
 * and bottom. applyPaddings does that for every block first, then walks neighbouring pairs, where
 * collapseSpacing shrinks the gap between one block's bottom and the next block's top. listsEqual
 * is an element-wise comparison helper.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.iqiyi.libraries.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import venus.card.entity.BlockEntity;
import venus.card.sourceData.PaddingInfo;

public class PaddingUtils {

    /**
     * 将两个Int等比缩放并取整
     */
    public static Pair<Integer, Integer> scaleToFit(int bottom, int top) {
        // Both parts are scaled by max/total, so their sum comes out close to the larger one.
        // Example: bottom 20 and top 10 give total 30 and max 20, returning (20*20/30, 10*20/30) =
        // (13, 6). When one side is 0, total equals max and both are returned unchanged.
        int total = bottom + top;
        int max = Math.max(bottom, top);

        if (total > max) {
            return new Pair<>(bottom * max / total, top * max / total);
        }
        return new Pair<>(bottom, top);
    }

    /**
     * 给list设置间距，并折叠相邻项的间距
     * @param context 上下文，用于换算间距像素值
     * @param list
     */
    public static void applyPaddings(Context context, List<BlockEntity> list) {
        if (list == null) {
            return;
        }

        int size = list.size();

        for (int i = 0; i < size; i++) {
            applyPadding(context, list.get(i));
        }

        // Runs as a second pass so every neighbour already has its final padding before pairs are
        // collapsed. The last block has no successor and is left alone.
        for (int i = 0; i < size; i++) {
            BlockEntity self = list.get(i);
            BlockEntity after = null;
            if (i + 1 >= 0 && i + 1 < size) {
                after = list.get(i + 1);
            }

            collapseSpacing(self, after);
        }
    }

    /**
     * 给一个item设置间距
     * @param context
     * @param self
     */
    public static void applyPadding(Context context, BlockEntity self) {
        // Looks up the registered padding for the block's view type, narrowed from long to int.
        int[] paddingValue = CardRegistry.getBlockMap().getPaddinginfo(Long.valueOf(self.viewType).intValue());

        // With no padding stored for the type, or any length other than 4, the padding infos are
        // not assigned in this call.
        if (paddingValue == null || paddingValue.length != 4) {
            return;
        }

        self.mOriginPaddingInfo = new PaddingInfo(
                DensityUtils.toPx(context, paddingValue[0]),
                DensityUtils.toPx(context, paddingValue[1]),
                DensityUtils.toPx(context, paddingValue[2]),
                DensityUtils.toPx(context, paddingValue[3]));

        // A second PaddingInfo is built from the origin one, and the overrides below and the
        // collapsing step write only to mFinalPaddingInfo.
        self.mFinalPaddingInfo = new PaddingInfo(self.mOriginPaddingInfo);
        Log.d("mergePaddingInfo",
                "paddingValue:" + paddingValue[0] + "  " + paddingValue[1] + "  " + paddingValue[2]
                        + "  " + paddingValue[3] + "  ");
        Log.d("mergePaddingInfo", "mOriginPaddingInfo:" + self.mOriginPaddingInfo.toString());
        if (self == null || self.flexBox == null) {
            return;
        }

        // -1 means no flexBox override, and values are halved with integer division before the dp
        // conversion. Example: paddingVertical 15 sets both sides to dp2px(7), and a paddingTop
        // key then replaces only the top.
        int paddingTop = -1;
        int paddingBottom = -1;

        final String kPaddingVertical = "paddingVertical";

        if (self.flexBox.containsKey(kPaddingVertical)) {
            paddingTop = SizeUtils.dp2px(self.flexBox.getIntValue(kPaddingVertical) / 2);
            paddingBottom = paddingTop;
        }

        final String kPaddingTop = "paddingTop";
        final String kPaddingBottom = "paddingBottom";

        if (self.flexBox.containsKey(kPaddingTop)) {
            paddingTop = SizeUtils.dp2px(self.flexBox.getIntValue(kPaddingTop) / 2);
        }
        if (self.flexBox.containsKey(kPaddingBottom)) {
            paddingBottom = SizeUtils.dp2px(self.flexBox.getIntValue(kPaddingBottom) / 2);
        }

        if (paddingTop != -1) {
            self.mFinalPaddingInfo.top = paddingTop;
        }
        if (paddingBottom != -1) {
            self.mFinalPaddingInfo.bottom = paddingBottom;
        }
    }

    public static void collapseSpacing(BlockEntity self, BlockEntity after) {
        if (self == null) {
            return;
        }

        if (after == null) {
            return;
        }

        // Both blocks need mFinalPaddingInfo, which applyPadding sets only when the view type has
        // four padding values.
        Pair<Integer, Integer> temp =
                scaleToFit(self.mFinalPaddingInfo.bottom, after.mFinalPaddingInfo.top);

        self.mFinalPaddingInfo.bottom = temp.first;
        after.mFinalPaddingInfo.top = temp.second;
    }

    public static <T> boolean listsEqual(ArrayList<T> one, ArrayList<T> two) {
        // The same reference, including both null, counts as equal. Otherwise elements are
        // compared in order, calling equals on the first list's elements.
        if (one == two) {
            return true;
        }

        if (one == null && two != null || one != null && two == null) {
            return false;
        }

        if (one.size() != two.size()) {
            return false;
        }

        int size = one.size();

        for (int i = 0; i < size; i++) {
            if (!one.get(i).equals(two.get(i))) {
                return false;
            }
        }

        return true;
    }
}
