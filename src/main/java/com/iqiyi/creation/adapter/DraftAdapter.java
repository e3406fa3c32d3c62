/*
 * Binds drafts to rows and keeps each draft's selection in its own selected flag, so the selection
 * survives rebinding and edit-mode toggles. In edit mode a tap flips that flag and goes through
 * selectionChanged, which redraws every row and reports the counts; outside edit mode taps and
 * long presses go to the OnDraftActionListener with the row's current adapter position. setData
 * swaps the list without notifying, so the caller must refresh the adapter itself.
 */
package com.iqiyi.creation.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.creation.model.DraftItem;
import com.iqiyi.mp.R;

import java.io.File;
import java.util.List;

/**
 * The draft box's rows: cover, title and save time. In edit mode a tap selects or unselects the
 * row, and the owner's handler gets message 1 with the selected count (arg1) and the total (arg2).
 */
public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {
    public interface OnDraftActionListener {
        void onDraftItemClick(int position);

        void onDraftItemLongClick(View v, int position);
    }

    Context context;
    List<DraftItem> drafts;
    /**
     * May be null; the counts are then simply not reported.
     */
    Handler handler;
    boolean editMode;
    OnDraftActionListener listener;

    public DraftAdapter(Context context, List<DraftItem> drafts, Handler handler) {
        this.context = context;
        this.drafts = drafts;
        this.handler = handler;
    }

    public void setOnDraftActionListener(OnDraftActionListener listener) {
        this.listener = listener;
    }

    public void setData(List<DraftItem> drafts) {
        this.drafts = drafts;
    }

    /**
     * Redraws every row so each shows or hides its check box; the selections themselves are kept.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Walks the whole list on each call; a null list gives 0.
     */
    public int getSelectedCount() {
        int count = 0;
        if (drafts != null) {
            for (DraftItem item : drafts) {
                if (item.selected) count++;
            }
        }
        return count;
    }

    /**
     * Reports to the handler even when the list is null, then as 0 of 0.
     */
    public void setAllSelected(boolean selected) {
        if (drafts != null) {
            for (DraftItem item : drafts) {
                item.selected = selected;
            }
        }
        selectionChanged();
    }

    public void clearSelection() {
        setAllSelected(false);
    }

    /**
     * Redraws every row, then sends message 1 with arg1 = selected and arg2 = total; with 2 of 5
     * selected, the handler gets what 1, 2, 5.
     */
    void selectionChanged() {
        notifyDataSetChanged();
        if (handler != null) {
            handler.obtainMessage(1, getSelectedCount(), getItemCount()).sendToTarget();
        }
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(LayoutInflater.from(context).inflate(R.layout.mp_draft_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final DraftHolder holder, int position) {
        // Only reached when getItemCount returned more than 0, so the list is non-null here.
        final DraftItem item = drafts.get(position);
        // A null or empty title shows the placeholder text instead.
        holder.title.setText(TextUtils.isEmpty(item.draft.title) ? "未命名草稿" : item.draft.title);
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", item.draft.updateTime));
        if (!TextUtils.isEmpty(item.draft.cover)) {
            // The cover is read as a path to a local file.
            holder.cover.setImageURI(Uri.fromFile(new File(item.draft.cover)));
        } else {
            // Clears the image so a recycled row does not keep an earlier draft's cover.
            holder.cover.setImageURI((Uri) null);
        }
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set on every bind because rows are recycled and would otherwise keep another draft's
        // check state.
        holder.check.setChecked(item.selected);
        // New listeners are made on each bind so they capture this row's own item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    item.selected = !item.selected;
                    selectionChanged();
                } else if (listener != null) {
                    // getAdapterPosition gives the row's current place, which can be -1
                    // (NO_POSITION) while the list is being changed.
                    listener.onDraftItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In edit mode a long press does nothing, yet returning true still consumes it, so
                // no tap follows.
                if (listener != null && !editMode) {
                    listener.onDraftItemLongClick(v, holder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return drafts == null ? 0 : drafts.size();
    }

    static class DraftHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView title;
        TextView time;
        CheckBox check;

        DraftHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.draft_item_cover);
            title = itemView.findViewById(R.id.draft_item_title);
            time = itemView.findViewById(R.id.draft_item_time);
            check = itemView.findViewById(R.id.draft_item_check);
        }
    }
}
