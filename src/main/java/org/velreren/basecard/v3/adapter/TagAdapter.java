/*
 * Shows a tag list as one padded text view per tag and keeps the selected tags keyed by each tag's
 * own position field. The constructor picks up the tags that start out selected. Each click
 * updates the tag and the selection, then tells the callback about the click and about the
 * selection turning non-empty or empty.
 */
package org.velreren.basecard.v3.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.creation.adapter.ListBaseAdapter;
import com.iqiyi.creation.ui.AutoFlowLayout;
import com.velreren.baselib.utils.ui.UIUtils;

import java.util.ArrayList;

/**
 * The tags of a tag flow, one text view each. A tap toggles a tag; the callback hears of each tap
 * and of the selection turning non-empty or empty.
 */
public class TagAdapter extends ListBaseAdapter implements AutoFlowLayout.OnItemClickListener {
    final Context context;
    final ArrayList<TagItem> items;
    /**
     * Keyed by TagItem.position, not by list index, so two tags with the same position share one
     * entry.
     */
    final SparseArray<TagItem> selectedItems = new SparseArray<>();
    Callback callback;

    public TagAdapter(Context context, ArrayList<TagItem> items) {
        super(items);
        this.context = context;
        this.items = items;
        if (items != null) {
            for (TagItem item : items) {
                if (item.selected) {
                    selectedItems.put(item.position, item);
                }
            }
        }
    }

    /** The callback hears at once whether anything is selected, then of each change. */
    public void setCallback(Callback callback) {
        this.callback = callback;
        // The callback gets the current state at once, even before any tap.
        if (selectedItems.size() == 0) {
            callback.onNoSelection();
        } else {
            callback.onHasSelection();
        }
    }

    /** The selected tags by position. */
    public SparseArray<TagItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public View getView(int index) {
        TextView view = new TextView(context);
        // 8 dp on top and bottom and 16 dp on each side.
        int padding = UIUtils.dip2px(8.0F);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setText(items.get(index).text);
        // A view built again for a tag shows the state stored in its item.
        showSelected(view, items.get(index).selected);
        return view;
    }

    void showSelected(View view, boolean selected) {
        view.setSelected(selected);
        view.setBackgroundColor(selected ? 0xFF23D41E : 0xFFF2F2F2);
    }

    @Override
    public void onItemClick(int index, View v) {
        TagItem item = items.get(index);
        int before = selectedItems.size();
        // The item takes on the view's selected flag as it is at click time, rather than flipping
        // its own stored value.
        item.selected = v.isSelected();
        showSelected(v, item.selected);
        if (item.selected) {
            selectedItems.put(item.position, item);
        } else {
            selectedItems.remove(item.position);
        }
        // With no callback the selection is still kept up to date, but no events go out.
        if (callback == null) {
            return;
        }
        callback.onTagClick(item.selected, v, item.text);
        // Comparing the counts from before and after the click finds the edge: 0 to 1 sends
        // onHasSelection, 1 to 0 sends onNoSelection, and 2 to 1 sends neither.
        if (before == 0 && selectedItems.size() > 0) {
            callback.onHasSelection();
        } else if (before > 0 && selectedItems.size() == 0) {
            callback.onNoSelection();
        }
    }

    public static class TagItem {
        public boolean selected;
        public int position;
        public String text;
    }

    public interface Callback {
        void onHasSelection();

        void onNoSelection();

        void onTagClick(boolean isSelected, View tv, String tag);
    }
}
