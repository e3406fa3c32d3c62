/*
 * Registers the cell view with React as "QYReactCellView" and maps its JS props and events onto
 * ReactCellView. React creates one ReactCellView per instance; "viewType" is stored on the cell,
 * "cellViewHeight" sets its layout height, and "onRowIdChange" is how JS learns which row a cell
 * now shows.
 */
package com.velreren.qyreact.view.recyclerlistview;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * Exposed to JS as "QYReactCellView", the cells of a QYReactRecyclerView.
 */
public class ReactCellViewManager extends ViewGroupManager<ReactCellView> {

    @Override
    public String getName() {
        return "QYReactCellView";
    }

    @Override
    public ReactCellView createViewInstance(ThemedReactContext reactContext) {
        return new ReactCellView(reactContext);
    }

    @ReactProp(name = "viewType")
    public void setViewType(ReactCellView view, int viewType) {
        view.setViewType(viewType);
    }

    @ReactProp(name = "cellViewHeight")
    public void setCellViewHeight(ReactCellView view, double height) {
        // The JS height is in dp and is truncated to whole pixels, e.g. 10.3 dp at density 3 gives
        // 30.9 and then 30 px.
        view.setCellViewHeight((int) PixelUtil.toPixelFromDIP(height));
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers "onRowIdChange" as a direct event, so the RowIdChangeEvent a cell dispatches
        // reaches the onRowIdChange prop of that same cell in JS.
        return MapBuilder.of("onRowIdChange", MapBuilder.of("registrationName", "onRowIdChange"));
    }
}
