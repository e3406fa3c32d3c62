/*
 * Manages a React Native tab strip view whose children must all be tab views. Each child is kept
 * in two places: the view's tabs container, which getChildAt and getChildCount read, and its tabs
 * list, which the selection listener walks. Every add and remove path updates both at the same
 * index. Each created view gets a listener that marks the chosen tab as selected and dispatches
 * tabSelected events through the dispatcher captured in addEventEmitters. The React props convert
 * DIP sizes to pixels and forward colors, flags and titles to the view.
 */
package com.velreren.rntablayout;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabLayoutManager extends ViewGroupManager<TabLayoutView> {
    public static String REACT_CLASS = "TabLayout";
    /**
     * One dispatcher is shared by every view this manager creates. It is set in addEventEmitters
     * and dereferenced by the listener on each selection.
     */
    EventDispatcher mEventDispatcher;

    @Override
    public void addEventEmitters(ThemedReactContext reactContext, TabLayoutView view) {
        mEventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    @Override
    public void addView(TabLayoutView parent, View child, int index) {
        // Any child that is not a TabView is rejected with an exception that is reported to
        // JavaScript.
        if (!(child instanceof TabView)) {
            throw new JSApplicationIllegalArgumentException("The TabLayout can only have Tab children");
        }
        TabView tabView = (TabView) child;
        // A tab inserted at the layout's current position starts out selected. For example, with
        // current position 2, the child added at index 2 is marked selected.
        if (parent.getCurrentPosition() == index) {
            tabView.setSelectedState(true);
        }
        tabView.applyStyle();
        // The tab is inserted at the same index in the container and in the tabs list, so index i
        // names the same tab in both.
        parent.addTabToContainer(index,child);
        parent.tabs.add(index,tabView);
    }

    @Override
    public TabLayoutView createViewInstance(ThemedReactContext reactContext) {
        TabLayoutView tabLayoutView= new TabLayoutView(reactContext);
        TabSelectedListener listener=new TabSelectedListener(tabLayoutView);
        tabLayoutView.setOnTabSelectedListener(listener);
        return tabLayoutView;
    }

    class TabSelectedListener implements PagerSlidingTabStrip.OnTabSelectedListener {
        TabLayoutView tabLayout;
        /**
         * This reference to the enclosing manager is how the listener reaches the shared event
         * dispatcher.
         */
        TabLayoutManager outerManager=TabLayoutManager.this;
        TabSelectedListener(TabLayoutView tabLayout) {
            this.tabLayout=tabLayout;
        }

        @Override
        public void onTabSelected(View v,int pos){
            // A null view means there is no tab to select, so no state changes and no event is
            // sent.
            if(v==null){
                return;
            }
            List<TabView> tabs=tabLayout.tabs;
            // Only the tab at pos ends up selected. For example, pos 1 with three tabs gives
            // false, true, false, and a pos outside the list leaves every tab unselected.
            for(int i=0;i<tabs.size();i++){
                tabs.get(i).setSelectedState(i==pos);
            }
            // The same event is dispatched twice: once to the selected tab's id and once to the
            // layout's id. An onTabSelected handler on either view therefore receives the
            // position.
            outerManager.mEventDispatcher.dispatchEvent(
                    new TabSelectedEvent(v.getId(), pos));
            outerManager.mEventDispatcher.dispatchEvent(new TabSelectedEvent(tabLayout.getId(),pos));
        }
    }

    @Override
    public View getChildAt(TabLayoutView parent, int index) {
        // Children are read from the tabs container rather than from the layout itself, so React
        // sees the tabs as this view's children.
        return parent.getTabsContainer().getChildAt(index);
    }

    @Override
    public int getChildCount(TabLayoutView parent) {
        return parent.getTabsContainer().getChildCount();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return MapBuilder.<String, Object>of(
                "tabSelected",
                MapBuilder.of("registrationName", "onTabSelected"));
    }

    @Override
    public String getName() {
        return "TabLayout";
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // Returning true tells React Native that this manager, not the layout system, positions
        // the children.
        return true;
    }

    @Override
    public void removeAllViews(TabLayoutView parent) {
        // The container, the layout's own children and the tabs list are all emptied, so none of
        // the three keeps entries the others lack.
        parent.getTabsContainer().removeAllViews();
        parent.removeAllViews();
        parent.tabs.clear();
    }

    @Override
    public void removeView(TabLayoutView parent, View view) {
        parent.removeTabView(view);
        // The argument is a View, so this overload removes the tab by identity.
        parent.tabs.remove(view);
    }

    @Override
    public void removeViewAt(TabLayoutView parent, int index) {
        parent.getTabsContainer().removeViewAt(index);
        // The argument is an int, so this overload removes by position, and the index must be
        // valid in both the container and the list.
        parent.tabs.remove(index);
    }

    @ReactProp(name = "height")
    public void setHeight(TabLayoutView view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The DIP value is scaled to pixels and rounded, so 48 at density 2 becomes 96. The layout
        // params are rewritten only when they exist and the height actually changes.
        int newHeight = Math.round(PixelUtil.toPixelFromDIP(height));
        if (layoutParams != null && layoutParams.height != newHeight) {
            layoutParams.height = newHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    @ReactProp(name = "indicatorBottom")
    public void setIndicatorBottom(TabLayoutView view, int bottom){
        // Like the other indicator sizes, this value is converted from DIP to pixels with
        // rounding.
        int bottomValue = Math.round(PixelUtil.toPixelFromDIP(bottom));
        view.setmIndicatorBottom(bottomValue);
    }

    @ReactProp(name = "indicatorColor")
    public void setIndicatorColor(TabLayoutView tabLayout, int indicatorColor) {
        tabLayout.setIndicatorColor(indicatorColor);
    }

    @ReactProp(name = "indicatorGradientStartColor")
    public void setIndicatorGradientStartColor(TabLayoutView tabLayout, int indicatorGradientStartColor){
        tabLayout.setIndicatorGradientStartColor(indicatorGradientStartColor);
    }

    @ReactProp(name = "indicatorGradientStopColor")
    public void setIndicatorGradientStopColor(TabLayoutView tabLayout, int indicatorGradientStopColor){
        tabLayout.setIndicatorGradientStopColor(indicatorGradientStopColor);
    }

    @ReactProp(name = "indicatorHeight")
    public void setIndicatorHeight(TabLayoutView tabLayout, int indicatorHeight){
        int indicatorHeightValue = Math.round(PixelUtil.toPixelFromDIP(indicatorHeight));
        tabLayout.setIndicatorHeight(indicatorHeightValue);
    }

    @ReactProp(name = "indicatorWidth")
    public void setIndicatorWidth(TabLayoutView tabLayout, int indicatorWidth){
        int indicatorWidthValue = Math.round(PixelUtil.toPixelFromDIP(indicatorWidth));
        tabLayout.setIndicatorWidth(indicatorWidthValue);
    }


    @ReactProp(name = "scrollToCenter")
    public void setScrollToCenter(TabLayoutView tabLayout, boolean isTabCenter) {
        tabLayout.setSelectTabToCenter(isTabCenter);
    }

    @ReactProp(defaultInt = 0, name = "selectedTab")
    public void setSelectedTab(TabLayoutView tabLayout, int selectedTabPosition) {
        // With defaultInt 0, the first tab becomes current whenever the prop is missing or reset.
        tabLayout.setCurrentPosition(selectedTabPosition);
    }

    @ReactProp(name = "selectedTitleTextColor")
    public void setSelectedTitleTextColor(TabLayoutView tabLayout, int selectedTitleTextColor) {
        tabLayout.setSelectedTitleTextColor(selectedTitleTextColor);
    }


    @ReactProp(name = "shouldBold",defaultBoolean = false)
    public void setShouldBold(TabLayoutView tabLayout,boolean shouldBold){
        tabLayout.setShouldBold(shouldBold);
    }

    @ReactProp(name = "shouldExpand")
    public void setShouldExpand(TabLayoutView tabLayout,boolean shouldExpand){
        tabLayout.setShouldExpand(shouldExpand);
    }

    @ReactProp(name = "selectedTitleTextGradientStartColor")
    public void setTabSelectedGradientStartColor(TabLayoutView tabLayout, int tabSelectedGradientStartColor){
        tabLayout.setTabSelectedGradientStartColor(tabSelectedGradientStartColor);
    }
    @ReactProp(name = "selectedTitleTextGradientStopColor")
    public void setTabSelectedGradientStopColor(TabLayoutView tabLayout, int tabSelectedGradientStopColor){
        tabLayout.setTabSelectedGradientStopColor(tabSelectedGradientStopColor);
    }

    @ReactProp(name = "titleTextColor")
    public void setTitleTextColor(TabLayoutView tabLayout, int textColor){
        tabLayout.setTitleTextColor(textColor);
    }


    @ReactProp(name = "titleTexts")
    public void setTitleTexts(TabLayoutView tabLayout, ReadableArray readableArray){
        // The JavaScript array is copied in order into a list of strings, so an empty array gives
        // an empty title list.
        List<String> titles=new ArrayList<>(readableArray.size());
        final int len=readableArray.size();
        for(int i=0;i<len;i++){
            titles.add(i,readableArray.getString(i));
        }
        tabLayout.setTabTitleTexts(titles);
    }


}
