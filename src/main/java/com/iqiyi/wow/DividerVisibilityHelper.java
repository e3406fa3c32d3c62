/*
 * Makes only one of two facing splitter lines visible at a boundary. The method compares one line
 * from topHolder with the facing line from bottomHolder by priority, and the higher-priority line
 * stays visible. When bottomHolder is null, topHolder's line on that side is hidden. topHolder
 * must be non-null in both methods.
 */
package com.iqiyi.wow;

import venus.card.entity.SplitterLineBean;

public class DividerVisibilityHelper {
    public interface SplitterHolder {
        SplitterLineBean _getTopSplitterBean();
        SplitterLineBean _getBottomSplitterBean();

    }

    public static void updateTopDivider(SplitterHolder topHolder, SplitterHolder bottomHolder) {
        if (bottomHolder != null) {
            // On equal priority this method shows bottomHolder's bottom line and hides topHolder's
            // top line. updateBottomDivider breaks the tie the other way, keeping topHolder's own
            // line.
            if (bottomHolder._getBottomSplitterBean().priority < topHolder._getTopSplitterBean().priority) {
                bottomHolder._getBottomSplitterBean()._setDivideVisiable(false);
                topHolder._getTopSplitterBean()._setDivideVisiable(true);
                return;
            } else {
                bottomHolder._getBottomSplitterBean()._setDivideVisiable(true);
            }
        }

        topHolder._getTopSplitterBean()._setDivideVisiable(false);
    }

    public static void updateBottomDivider(SplitterHolder topHolder, SplitterHolder bottomHolder) {
        if (bottomHolder != null) {
            if (bottomHolder._getTopSplitterBean().priority <= topHolder._getBottomSplitterBean().priority) {
                bottomHolder._getTopSplitterBean()._setDivideVisiable(false);
                topHolder._getBottomSplitterBean()._setDivideVisiable(true);
                return;
            } else {
                bottomHolder._getTopSplitterBean()._setDivideVisiable(true);
            }
        }

        topHolder._getBottomSplitterBean()._setDivideVisiable(false);
    }
}
