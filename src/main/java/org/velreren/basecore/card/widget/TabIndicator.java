package org.velreren.basecore.card.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A row of tabs: tabs are added one by one, one is selected at a time and the listener hears of
 * each change.
 */
public interface TabIndicator {
    void addTab(TabItem tab);

    void clearTabs();

    void setOnTabSelectedListener(OnTabSelectedListener selectedListener);

    void setSelectedTab(int index);

    /** One tab of the row; its selected state is the view's own. */
    class TabItem extends FrameLayout {
        public TabItem(Context context) {
            super(context);
        }
    }

    interface OnTabSelectedListener {
        void onTabSelected(TabItem tab, int index);

        void onTabUnselected(TabItem tab);
    }

    interface OnTabItemClickListener {
        void onItemClick(TabItem tab, int index);
    }
}
