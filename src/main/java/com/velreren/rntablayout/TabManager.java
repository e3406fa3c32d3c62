/*
 * Manages a single tab view that holds at most one child. That child, at index 0, becomes the
 * tab's custom view. The props set the tab's name, its normal and selected text colors and its
 * accessibility label. Width and height are converted from DIP to pixels and written into the
 * view's RadioGroup layout params, which must already be of that type.
 */
package com.velreren.rntablayout;

import android.view.View;
import android.widget.RadioGroup;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class TabManager extends ViewGroupManager<TabView> {
    public static String REACT_CLASS = "Tab";

    @Override
    public void addView(TabView parent, View child, int index) {
        // Only index 0 is accepted, so adding a second child throws an exception that is reported
        // to JavaScript.
        if (index != 0) {
            throw new JSApplicationIllegalArgumentException("The Tab can only have a single child view");
        }
        // The single child becomes the tab's content instead of being added as an ordinary child.
        parent.setCustomView(child);
    }

    @Override
    public TabView createViewInstance(ThemedReactContext reactContext) {
        return new TabView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The event name is mapped to the onTabSelected prop, so dispatched tabSelected events
        // reach that JavaScript handler.
        return MapBuilder.<String, Object>of(
                "tabSelected",
                MapBuilder.of("registrationName", "onTabSelected"));
    }

    @Override
    public String getName() {
        return "Tab";
    }

    @Override
    public void setAccessibilityLabel(TabView view, String accessibilityLabel) {
        view.setAccessibilityLabel(accessibilityLabel);
    }

    @ReactProp(name = "height")
    public void setHeight(TabView view, int height) {
        // The cast to int truncates rather than rounds: 45 DIP at density 1.5 gives 67.5, which is
        // stored as 67.
        int newheight = (int) PixelUtil.toPixelFromDIP(height);
        // This cast requires that the tab's current layout params are RadioGroup.LayoutParams.
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) view.getLayoutParams();
        layoutParams.height=newheight;
        view.setLayoutParams(layoutParams);
    }
    @ReactProp(name = "name")
    public void setName(TabView tabView,String name) {
        tabView.setName(name);
    }

    @ReactProp(name = "selectedTextColor")
    public void setSelectedTextColor(TabView tabView,int color) {
        tabView.setSelectedTextColor(color);
    }

    @ReactProp(name = "textColor")
    public void setTextColor(TabView tabView,int color) {
        tabView.setNormalTextColor(color);
    }
    @ReactProp(name = "width")
    public void setWidth(TabView view, int width) {
        // Width is converted with the same truncation as height and written into the same layout
        // params.
        int newwidth = (int) PixelUtil.toPixelFromDIP(width);
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) view.getLayoutParams();
        layoutParams.width=newwidth;
        view.setLayoutParams(layoutParams);
    }
}
