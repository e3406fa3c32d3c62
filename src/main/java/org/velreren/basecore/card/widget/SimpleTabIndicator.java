/*
 * Horizontally scrolling tab strip: tabs sit at their natural width in a TabContainer inside this
 * scroll view, and selectTab records the previous and new index, swaps the selected state and
 * informs OnTabSelectedListener. A tap passes through PingbackAspect and also calls
 * OnTabItemClickListener when the selection changed, while setSelectedTab calls selectTab
 * directly, so it fires neither the item click listener nor the pingback. scrollX mirrors the
 * current scroll offset for scrollToChild.
 */
package org.velreren.basecore.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SimpleTabIndicator extends HorizontalScrollView implements TabIndicator {
    public LinearLayout.LayoutParams childParams;
    public TabContainer container;
    /**
     * Index selected before the current one; scrollToChild uses it to tell whether the selection
     * moved left.
     */
    public int previousIndex;
    /**
     * Kept in step with the scroll offset by onScrollChanged.
     */
    public int scrollX;
    public int selectedIndex;
    public OnTabItemClickListener itemClickListener;
    public OnTabSelectedListener tabSelectedListener;
    public TabItem selectedTab;

    public SimpleTabIndicator(Context context) {
        this(context, null);
    }

    public SimpleTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selectedIndex = -1;
        this.previousIndex = -1;
        this.scrollX = 0;
        initContainer(context);
    }

    @Override
    public void clearTabs() {
        this.selectedIndex = -1;
        this.previousIndex = -1;
        if (this.container != null) {
            this.container.removeAllViews();
        }
    }

    /**
     * Scrolls just enough to bring a neighbor of the target tab into view: the next tab when
     * moving right or when the target reaches the right edge, the previous tab when moving left or
     * when the target starts at or before the left edge. position must index an existing child.
     */
    public void scrollToChild(int position) {
        int viewWidth = getWidth();
        int childCount = this.container.getChildCount();
        int childLeft = this.container.getChildAt(position).getLeft();
        int childRight = this.container.getChildAt(position).getRight();
        // e.g. width 300, six 100-wide tabs, scrollX 0 and position 2: left 200 > 0 and 0 + 300 <=
        // right 300, so the target becomes tab 3.
        if (this.scrollX < childLeft) {
            if (this.scrollX + viewWidth <= childRight) {
                if (position < childCount - 1) {
                    position++;
                }
            } else if (this.previousIndex >= position) {
                if (position > 0) {
                    position--;
                }
            } else if (position < childCount - 1) {
                position++;
            }
        } else if (position > 0) {
            position--;
        }

        View view = this.container.getChildAt(position);
        // Aims at the neighbor's right edge when it lies right of the viewport start, else at its
        // left edge.
        int toX = view.getLeft() > this.scrollX ? view.getRight() : view.getLeft();
        int dx;
        // Tab 3 gives toX 400 and more 400 > 300, so dx is 100, lining its right edge up with the
        // viewport's right edge; a negative dx scrolls left to its left edge.
        if (toX > this.scrollX) {
            int more = toX - this.scrollX;
            // Already inside the viewport, so nothing scrolls.
            if (more <= viewWidth) {
                return;
            }
            dx = more - viewWidth;
        } else {
            dx = toX - this.scrollX;
        }
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        }
    }

    public void initContainer(Context context) {
        this.container = new TabContainer(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; orientation 0 is horizontal, and each tab
        // gets wrap-content width and full height.
        this.container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.container.setOrientation(0);
        addView(this.container);
        this.childParams = new LinearLayout.LayoutParams(-2, -1);
    }

    @Override
    public void addTab(TabItem tab) {
        tab.setOnClickListener(new TabClickListener(this, tab));
        this.container.addView(tab, this.childParams);
    }

    /**
     * Returns false without callbacks when the tab's index already is the selected one; the index
     * comes from the container, so a tab not in it gives -1.
     */
    public boolean selectTab(TabItem tab) {
        int index = this.container.indexOfChild(tab);
        if (this.selectedIndex == index) {
            return false;
        }
        this.previousIndex = this.selectedIndex;
        this.selectedIndex = index;
        if (this.selectedTab != null) {
            this.selectedTab.setSelected(false);
            if (this.tabSelectedListener != null) {
                this.tabSelectedListener.onTabUnselected(this.selectedTab);
            }
        }
        tab.setSelected(true);
        this.selectedTab = tab;
        if (this.tabSelectedListener != null) {
            this.tabSelectedListener.onTabSelected(tab, index);
        }
        return true;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.scrollX = l;
    }

    public void setOnItemClickListener(OnTabItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setOnTabSelectedListener(OnTabSelectedListener selectedListener) {
        this.tabSelectedListener = selectedListener;
    }

    @Override
    public void setSelectedTab(int index) {
        if (index != this.selectedIndex && index < this.container.getChildCount()) {
            selectTab((TabItem) this.container.getChildAt(index));
        }
    }

    static class TabClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart ajc$anno$0;
        SimpleTabIndicator indicator;
        TabIndicator.TabItem tab;

        static {
            ajc$preClinit();
        }

        TabClickListener(SimpleTabIndicator indicator, TabIndicator.TabItem tabItem) {
            this.indicator = indicator;
            this.tab = tabItem;
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("SimpleTabIndicator.java", TabClickListener.class);
            ajc$anno$0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.card.widget.SimpleTabIndicator$1", "android.view.View", "v", "", "void"), 55);
        }

        static final void onClick_aroundBody0(TabClickListener listener, View v, JoinPoint thisJoinPoint) {
            try {
                // The item click listener gets the new selectedIndex, and only when selectTab
                // actually changed the selection.
                if (listener.indicator.selectTab(listener.tab) && listener.indicator.itemClickListener != null) {
                    listener.indicator.itemClickListener.onItemClick(listener.tab, listener.indicator.selectedIndex);
                }
            } finally {
                PingbackAspect.aspectOf().afterClick(thisJoinPoint);
            }
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(ajc$anno$0, TabClickListener.this, TabClickListener.this, v);
            PingbackAspect aspectOf = PingbackAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = new SimpleTabClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
            aspectOf.aroundClick(linkClosureAndJoinPoint);
        }
    }
}
