/*
 * Builds a full-width popup from a layout, adding one equal-width TextView cell per MenuItemData
 * in list order. Each cell's click calls the listener that is current at click time and then
 * dismisses the popup. show() places the popup at the bottom of the anchor's window, and the
 * anchor is kept only for that call.
 */
package com.iqiyi.minapps.kits.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.minapps.kits.R;

import java.util.List;

/**
 * The menu sheet at the bottom of the anchor's window: one cell (icon over title) per item. A click
 * on a cell goes to the item listener and closes the sheet.
 */
public class MenuPopupWindow extends PopupWindow {

    View anchorView;
    LinearLayout itemsContainer;
    MenuItemData.OnMenuItemClickListener itemClickListener;

    public MenuPopupWindow(Context context, View anchor, List<MenuItemData> items) {
        super(context);
        anchorView = anchor;
        View content = View.inflate(context, R.layout.minapps_menu_popup, null);
        itemsContainer = (LinearLayout) content.findViewById(R.id.minapps_menu_items);
        for (final MenuItemData item : items) {
            TextView cell = (TextView) View.inflate(context, R.layout.minapps_menu_item, null);
            // The cell takes the item's id, so the view passed to the listener carries the same id
            // as the item.
            cell.setId(item.getId());
            cell.setText(item.getTitle());
            // The icon is the top compound drawable, so it sits above the title; a null icon
            // leaves the cell text-only.
            cell.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so setOnMenuItemClickListener
                    // may be called after construction. The sheet is dismissed whatever the
                    // listener returns, and also when no listener is set.
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(v, item);
                    }
                    dismiss();
                }
            });
            // Width 0 with weight 1 splits the row equally; four items, for example, each get a
            // quarter of the width.
            itemsContainer.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside lets the back key or a touch outside the sheet
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnMenuItemClickListener(MenuItemData.OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show() {
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
