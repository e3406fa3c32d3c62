package com.velreren.qyreact.view.recyclerlistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;

/**
 * One recycled cell of a ReactRecyclerView: a React view of a view type and height, rendered by JS
 * for the row it is bound to. Binding a cell to a row tells JS the row ("onRowIdChange"), so JS
 * renders that row's content into it.
 */
public class ReactCellView extends ReactViewGroup {

    int viewType;
    int position = RecyclerView.NO_POSITION;
    int cellViewHeight;

    public ReactCellView(Context context) {
        super(context);
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCellViewHeight() {
        return cellViewHeight;
    }

    /** The height the list gives the cell, in pixels. */
    public void setCellViewHeight(int cellViewHeight) {
        this.cellViewHeight = cellViewHeight;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellViewHeight));
        } else if (params.height != cellViewHeight) {
            params.height = cellViewHeight;
            setLayoutParams(params);
        }
    }

    /**
     * Binds the cell to a row and tells JS; type 0 is a list row, 1 the sticky header drawn over
     * the list.
     */
    public void notifyRowIdChanged(int rowId, int type) {
        position = rowId;
        if (getContext() instanceof ReactContext) {
            UIManagerModule uiManager = ((ReactContext) getContext()).getNativeModule(UIManagerModule.class);
            if (uiManager != null) {
                uiManager.getEventDispatcher().dispatchEvent(new RowIdChangeEvent(getId(), rowId, type));
            }
        }
    }

    static class RowIdChangeEvent extends Event<RowIdChangeEvent> {
        int rowId, type;

        RowIdChangeEvent(int viewTag, int rowId, int type) {
            super(viewTag);
            this.rowId = rowId;
            this.type = type;
        }

        @Override
        public String getEventName() {
            return "onRowIdChange";
        }

        @Override
        public boolean canCoalesce() {
            return false;
        }

        @Override
        public void dispatch(RCTEventEmitter rctEventEmitter) {
            WritableMap map = Arguments.createMap();
            map.putInt("rowId", rowId);
            map.putInt("type", type);
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), map);
        }
    }
}
