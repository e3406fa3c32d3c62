/*
 * Lists FlowType entries as selectable rows, with each entry's viewType choosing a plain row (0)
 * or an edit row (1). Every row shows the entry's text, coloured and iconed by its selected flag.
 * Per-holder click listeners report the adapter position to the OnItemClickListener set on the
 * adapter. The adapter never changes the selected flags itself.
 */
package com.iqiyi.wow;

import butterknife.ButterKnife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.wow.debug.R;
import com.iqiyi.wow.debug.R2;

import java.util.List;

public class FlowTypeAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself rather than a copy, so edits to it appear after a refresh.
     */
    List<FlowType> items;
    Context context;
    OnItemClickListener listener;

    public FlowTypeAdapter(Context context, List<FlowType> flowTypes) {
        this.context = context;
        this.items = flowTypes;
    }

    // Index of the first selected item, -1 when none is selected
    public int getSelectedPosition() {
        // For example, flags [false, true, true] return 1, and an all-false list returns -1.
        int index = 0;
        for (FlowType flowType : items) {
            if (flowType.selected) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only viewTypes 0 and 1 produce a holder, so FlowType.viewType must hold one of them.
     */
    public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {

        ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.p_debug_item_save_flow_type, viewGroup, false));
                break;
            case 1:
                viewHolder = new EditViewHolder(LayoutInflater.from(context).inflate(R.layout.p_debug_item_edit_text_view, viewGroup, false));
                break;

        }
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Serves both holder kinds, because EditViewHolder extends ViewHolder and keeps the inherited
     * textView and selectIcon.
     */
    public void bindViewHolder(ViewHolder viewHolder, int position) {
        FlowType flowType = items.get(position);
        viewHolder.textView.setText(flowType.getText());
        if (flowType.selected) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.p_debug_colorffb500));
            viewHolder.selectIcon.setImageResource(R.drawable.p_debug_feedback_selected);
        } else {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.p_debug_fontColor777));
            viewHolder.selectIcon.setImageResource(R.drawable.p_debug_feed_back_blank);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position falls back to type 0 instead of throwing.
        if (items == null || position >= items.size()) {
            return 0;
        }
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    class EditViewHolder extends ViewHolder {
        @BindView(R2.id.flow_type_text)
        public EditText editText;
        @BindView(R2.id.select_icon)
        public ImageView selectIcon2;

        public EditViewHolder(View itemView) {
            super(itemView);
            // The superclass constructor already bound textView and selectIcon. This call fills
            // editText and selectIcon2, which use the same two ids.
            ButterKnife.bind(this, itemView);
            // The ViewHolder constructor already set a ViewHolderClickListener on itemView. This
            // replaces it, so edit rows report clicks through EditViewHolderClickListener.
            itemView.setOnClickListener(new EditViewHolderClickListener(this, FlowTypeAdapter.this));
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.flow_type_text)
        TextView textView;
        @BindView(R2.id.select_icon)
        ImageView selectIcon;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new ViewHolderClickListener(this, FlowTypeAdapter.this));
        }
    }

    public static class FlowType {
        String text;
        boolean selected;
        /**
         * Read by getItemViewType: 0 selects the plain row and 1 the edit row.
         */
        public int viewType = 0;
        public FlowType(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
        public String getText() {
            return text;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
