/*
 * Tab strip that builds one tab view per TabEntity in tabEntities, picking the tab layout by
 * iconGravity, and styles titles and icons for the selected and unselected states. Any change to
 * the entity list through setTabData, addTab, addTabTitle or removeTab rebuilds every tab with
 * buildTabs. buildTabs inflates each view, tags it with its index, adds it through addTabView and
 * then applies updateTabStyles. Clicks reach TabClickListener, which wraps the click body in
 * onClickAdvice for PingbackAspect; that body reads the tag to select the tab or report a
 * reselect. setViewPager links a ViewPager both ways: page events drive the tabs, and tab
 * selection moves the pager unless a listener was already set.
 */
package com.iqiyi.commlib.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.commlib.utils.CommonUtils;
import com.iqiyi.mp.R;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class CommonTabLayout extends BaseTabLayout {
    //填充的Tab模型
    public ArrayList<TabEntity> tabEntities = new ArrayList<>();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    SparseArray<Boolean> selectedStates = new SparseArray<>();

    public CommonTabLayout(Context context) {
        this(context, null, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void buildTabs() {
        // Old views are cleared first so that child i matches entity i after the rebuild, and
        // tabCount is reset from the list so the later loops stay in range.
        tabsContainer.removeAllViews();
        this.tabCount = tabEntities.size();
        View tabView;
        for (int i = 0; i < this.tabCount; i++) {
            // Any gravity other than LEFT, RIGHT or BOTTOM, TOP included, falls through to the top
            // layout.
            if (iconGravity == Gravity.LEFT) {
                tabView = View.inflate(context, R.layout.mp_layout_tab_left, null);
            } else if (iconGravity == Gravity.RIGHT) {
                tabView = View.inflate(context, R.layout.mp_layout_tab_right, null);
            } else if (iconGravity == Gravity.BOTTOM) {
                tabView = View.inflate(context, R.layout.mp_layout_tab_bottom, null);
            } else {
                tabView = View.inflate(context, R.layout.mp_layout_tab_top, null);
            }
            // onClickAdvice reads this tag back as an Integer to learn which tab was tapped.
            tabView.setTag(i);
            addTabView(i, tabView);
        }
        updateTabStyles();
    }

    @Override
    public void updateTabSelection(int position) {
        // Recolors every title and swaps its icon for the selected or unselected id; a chosen id
        // of -1 leaves the current image in place.
        for (int i = 0; i < tabCount; ++i) {
            View tabView = tabsContainer.getChildAt(i);
            final boolean mIsSelect = i == position;
            TextView tab_title = tabView.findViewById(R.id.tv_tab_title);
            tab_title.setTextColor(mIsSelect ? textSelectColor : textUnselectColor);
            ImageView icon_view = tabView.findViewById(R.id.iv_tab_icon);
            TabEntity tabEntity = tabEntities.get(i);
            int url;
            if (mIsSelect) {
                url = tabEntity.getTabSelectedIcon();
            } else {
                url = tabEntity.getTabUnselectedIcon();
            }
            if (url != -1) {
                icon_view.setImageResource(url);
            }
        }
    }

    @Override
    public void addTabView(int position, View tabView) {
        TextView tab_title = tabView.findViewById(R.id.tv_tab_title);
        tab_title.setText(tabEntities.get(position).getTabTitle());
        if (iconVisible) {
            ImageView iconView = tabView.findViewById(R.id.iv_tab_icon);

            // Starts from the unselected icon, then hides it when either id is 0, as for entities
            // made by addTabTitle.
            iconView.setImageResource(tabEntities.get(position).getTabUnselectedIcon());
            if (tabEntities.get(position).getTabUnselectedIcon() == 0 || tabEntities.get(position).getTabSelectedIcon() == 0) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
            }
        }

        // Each tab gets its own listener, but all of them point at this layout and differ only by
        // the view's tag.
        tabView.setOnClickListener(new TabClickListener(this));
        // Equal spacing uses zero width with weight 1 so the tabs split the row; a positive
        // tabWidth replaces either choice with a fixed pixel width.
        LinearLayout.LayoutParams params = tabSpaceEqual ?  new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f) : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (tabWidth > 0) {
            params = new LinearLayout.LayoutParams((int) tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tabsContainer.addView(tabView, position, params);
    }

    public void setTabTitle(int position, String title) {
        if (tabsContainer == null) {
            return;
        }
        // Checked against tabCount from the last build, so positions outside it are ignored. Only
        // the view's text changes, not the TabEntity, so the next buildTabs restores the entity's
        // title.
        if (position <= tabCount - 1 &&  position >= 0) {
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                TextView tab_title = tab.findViewById(R.id.tv_tab_title);
                if (tab_title != null) {
                    tab_title.setText(title);
                }
            }
        }
    }

    public void addTab(TabEntity entity) {
        // Null is rejected with an IllegalStateException. Each add rebuilds every tab, so adding 3
        // tabs one at a time inflates 1 + 2 + 3 = 6 views.
        if (entity == null) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        if (tabEntities != null) {
            tabEntities.add(entity);
            buildTabs();
        }
    }

    public void addTabTitle(final String title) {
        if (tabEntities != null) {
            // Wraps the title in an entity whose icon ids are both 0, so addTabView and
            // updateTabStyles hide its icon.
            tabEntities.add(new TabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
            buildTabs();
        }
    }


    @Override
    public void updateTabStyles() {
        // Applies background, padding, text color and size to each tab, with the selected look
        // following currentTab.
        for (int i = 0; i < this.tabCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            tabView.setBackgroundColor(tabBackgroundColor);
            tabView.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            TextView tab_title = tabView.findViewById(R.id.tv_tab_title);
            tab_title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            tab_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Upper-cases whatever text the view holds now; a title set later by setTabTitle stays
            // as given until this runs again.
            if (textAllCaps) {
                tab_title.setText(tab_title.getText().toString().toUpperCase());
            }
            // Bold is only ever switched on here; a false textBold leaves any earlier fake bold in
            // place.
            if (textBold) {
                tab_title.getPaint().setFakeBoldText(textBold);
            }

            ImageView iconView = tabView.findViewById(R.id.iv_tab_icon);
            if (iconVisible) {
                iconView.setVisibility(VISIBLE);
                TabEntity tabEntity = tabEntities.get(i);
                // continue skips the size and margin setup for tabs without both icons.
                if (tabEntity.getTabSelectedIcon() == 0 || tabEntity.getTabUnselectedIcon() == 0) {
                    iconView.setVisibility(GONE);
                    continue;
                }

                iconView.setImageResource(i == currentTab ? tabEntity.getTabSelectedIcon() : tabEntity.getTabUnselectedIcon());
                LinearLayout.LayoutParams iconViewLayoutParams;
                // A non-positive iconWidth or iconHeight means WRAP_CONTENT; for example,
                // iconWidth 0 with iconHeight 24 gives a wrapped width and a 24 px height.
                iconViewLayoutParams = new LinearLayout.LayoutParams(iconWidth <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) iconWidth,
                        iconHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) iconHeight);
                // The margin goes on the side facing the title: a left icon gets a right margin, a
                // right icon a left margin, a bottom icon a top margin, and the default top icon a
                // bottom margin.
                if (iconGravity == Gravity.LEFT) {
                    iconViewLayoutParams.rightMargin = (int) iconMargin;
                } else if (iconGravity == Gravity.RIGHT) {
                    iconViewLayoutParams.leftMargin = (int) iconMargin;
                } else if (iconGravity == Gravity.BOTTOM) {
                    iconViewLayoutParams.topMargin = (int) iconMargin;
                } else {
                    iconViewLayoutParams.bottomMargin = (int) iconMargin;
                }
                iconView.setLayoutParams(iconViewLayoutParams);
            } else {
                iconView.setVisibility(GONE);
            }
        }
    }

    @Override
    public TextView getTitleView(int tabPosition) {
        // 位置无效时取第一个Tab
        int vpos = tabPosition;
        // An invalid position falls back to tab 0, so the result is null only when no child exists
        // there, for example before any tabs are built.
        if (isInvalidPosition(tabPosition)) {
            vpos = 0;
        }
        View tabView = tabsContainer.getChildAt(vpos);
        if (tabView != null) {
            TextView tv_tab_title = tabView.findViewById(R.id.tv_tab_title);
            return tv_tab_title;
        }
        return null;
    }

    public void removeTab(int position) {
        // Negative and past-the-end positions are ignored. A valid removal rebuilds all tabs, so
        // each later tab's tag drops by one.
        if (position < 0) {
            return;
        }
        if (tabEntities != null && position <= tabEntities.size() - 1) {
            tabEntities.remove(position);
            buildTabs();
        }
    }

    public SimpleDraweeView getIconView(int tabPosition) {
        // 位置无效时取第一个Tab
        int vpos = tabPosition;
        if (isInvalidPosition(tabPosition)) {
            vpos = 0;
        }
        // Same fallback to tab 0 as getTitleView. The generic findViewById casts the icon to
        // SimpleDraweeView, so the tab layouts need that type for iv_tab_icon or a
        // ClassCastException follows.
        View tabView = tabsContainer.getChildAt(vpos);
        if (tabView == null) {
            return null;
        }
        SimpleDraweeView icon_view = tabView.findViewById(R.id.iv_tab_icon);
        return icon_view;

    }

    public void setTabData(ArrayList<TabEntity> tabEntities) {
        // && binds tighter than ||, so the list is applied when it is non-empty, or at any time
        // when CommonUtils.isDebug() is true; in that case an empty list clears every tab.
        if (tabEntities != null && !tabEntities.isEmpty() || CommonUtils.isDebug()) {
            // Entries are copied into this layout's own list, so later changes to the caller's
            // list do not reach the tabs.
            this.tabEntities.clear();
            this.tabEntities.addAll(tabEntities);
            buildTabs();
        }
    }

    /**
     * 关联ViewPager
     *
     * @param vp
     */
    public void setViewPager(final ViewPager vp) {
        // Page scrolls drive the indicator offset and page selection drives the current tab;
        // scroll-state changes are ignored.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onTabScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager-switching listener is installed only when none is set, so an earlier
        // tabSelectListener stays in charge and must move the pager itself.
        if (tabSelectListener == null) {
            setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // With smoothScroll false the pager jumps to the page without animating.
                    vp.setCurrentItem(position, false);
                }

                @Override
                public void onTabReselect(final int position) {
                }
            });
        }
    }

    /**
     * Click handler for one tab; it sends each click through PingbackAspect and keeps the real
     * work in onClickAdvice.
     */
    static class TabClickListener implements View.OnClickListener {

        /**
         * Static join-point description, built once when the class loads and shared by every
         * click.
         */
        static JoinPoint.StaticPart joinPoint;
        CommonTabLayout tabLayout;

        TabClickListener(CommonTabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("CommonTabLayout.java", TabClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.commlib.ui.widget.tablayout.CommonTabLayout$TabClickListener", "android.view.View", "v", "", "void"), 87);
        }

        @Override
        public void onClick(final View v) {
            // 方法信息
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            PingbackAspect pingbackAspect = PingbackAspect.aspectOf();
            // The order listener, view, join point is the order ClickClosure.run casts them back
            // in. The click body runs only when run is invoked on the closure passed to
            // aroundClick.
            Object[] args = new Object[]{this, v, thisJoinPoint};
            pingbackAspect.aroundClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
        }

        static void onClickAdvice(TabClickListener listener, final View v, JoinPoint thisJoinPoint){
            try {
                // Blocked clicks do nothing but still reach afterClick through finally.
                if (!listener.tabLayout.isClickBlocked()) {
                    // Damping is turned off for the switch triggered by a click, and the earlier
                    // value is put back afterwards.
                    boolean isDamping = listener.tabLayout.isIndicatorDamping();
                    listener.tabLayout.setIndicatorDamping(false);
                    int position = (Integer) v.getTag();
                    // A click on another tab selects it and reports onTabSelect; a click on the
                    // current tab only reports onTabReselect.
                    if (listener.tabLayout.currentTab != position) {
                        listener.tabLayout.setCurrentTab(position);
                        if (listener.tabLayout.tabSelectListener != null) {
                            listener.tabLayout.tabSelectListener.onTabSelect(position);
                        }
                    } else {
                        if (listener.tabLayout.tabSelectListener != null) {
                            listener.tabLayout.tabSelectListener.onTabReselect(position);
                        }
                    }

                    listener.tabLayout.setIndicatorDamping(isDamping);
                }
            } finally {
                // Runs whether the body finishes, is skipped or throws, so each click reported to
                // aroundClick also gets its afterClick.
                PingbackAspect.aspectOf().afterClick(thisJoinPoint);
            }
        }

        /** The tab click's body for PingbackAspect.aroundClick: state holds the listener, view and join point. */
        public static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                TabClickListener.onClickAdvice((TabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                // The click has no result, so the closure returns null.
                return null;
            }
        }
    }
}
