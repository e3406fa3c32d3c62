/*
 * Adapts a list of clips to a RecyclerView row, with one extra position past the last clip that
 * shows only the add-after region. onBindViewHolder tells the two kinds of row apart by position
 * and writes each clip's state text. ItemHolder's is-methods let a touch handler find which region
 * of a row a MotionEvent landed on. setItems keeps the caller's list, so removeItem and moveItem
 * change that same list and then notify the view; highlight marks one clip selected and rebinds
 * every row.
 */
package com.iqiyi.creation.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.creation.model.Clip;
import com.iqiyi.mp.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The collection editor's row of clips, and after them the add button. Each clip shows its state
 * (waiting, its download's percent, failed, or its length) and has its regions: add before, the
 * clip itself (select), its delete mark and, on the add button, add after.
 */
public class AdapterUtils extends RecyclerView.Adapter<AdapterUtils.ItemHolder> {
    final Context context;
    /**
     * Starts empty so getItemCount returns 1, only the add button, until setItems is called.
     */
    List<Clip> items = Collections.emptyList();
    /**
     * -1 means no clip is highlighted; onBindViewHolder compares it with each position.
     */
    int highlighted = -1;
    boolean dragging;

    public AdapterUtils(Context context) {
        this.context = context;
    }

    public void setItems(List<Clip> items) {
        // The list is kept, not copied, so removeItem and moveItem below edit the caller's list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void highlight(int position) {
        // An unchanged position skips the rebind; a change needs a full refresh because both the
        // old and the new highlighted rows must redraw.
        if (position != highlighted) {
            highlighted = position;
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void moveItem(int from, int to) {
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
    }

    /** How far the clip's download went (0-1). */
    public float getProgress(int position) {
        return items.get(position).getProgress();
    }

    @Override
    public int getItemCount() {
        // One more than the clips, for the add button: 3 clips give 4 rows, position 3 being the
        // button.
        return items.size() + 1;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.mp_collection_clip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // True only for the trailing position; that row hides the clip and insert-before regions,
        // shows insert-after, and returns before items.get, which would be out of range there.
        boolean add = position == items.size();
        holder.clip.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.insertBefore.setVisibility(add ? View.GONE : View.VISIBLE);
        holder.insertAfter.setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            return;
        }
        Clip clip = items.get(position);
        holder.clip.setSelected(position == highlighted);
        String state;
        // The checks run in order (pending, downloading, failed), and only a clip that is none of
        // these shows its length.
        if (clip.isPending()) {
            state = context.getString(R.string.mp_creation_collection_clip_waiting);
        } else if (clip.isDownloading()) {
            // Progress runs 0-1 and the int cast truncates, so 0.456 shows as 45%.
            state = (int) (clip.getProgress() * 100) + "%";
        } else if (clip.isFailed()) {
            state = context.getString(R.string.mp_creation_collection_clip_failed);
        } else {
            // Length is in milliseconds: 12345 shows as 12.3s, and Locale.US keeps the decimal
            // point a dot.
            state = String.format(Locale.US, "%.1fs", clip.getLength() / 1000f);
        }
        holder.state.setText(state);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final View insertBefore;
        final View clip;
        final ImageView delete;
        final View insertAfter;
        final TextView state;

        ItemHolder(View row) {
            super(row);
            insertBefore = row.findViewById(R.id.insert_before);
            clip = row.findViewById(R.id.clip);
            delete = row.findViewById(R.id.clip_delete);
            insertAfter = row.findViewById(R.id.insert_after);
            state = row.findViewById(R.id.clip_state);
        }

        /** Whether the event (in the row's coordinates) falls on the view. */
        boolean hits(View view, MotionEvent e) {
            // A hidden region can't be hit, so on the add-button row only insertAfter can answer
            // true.
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            int left = 0;
            int top = 0;
            // getLeft and getTop are relative to the direct parent, so the loop sums the offsets
            // up to the row; the view must sit inside itemView. A view at 10,4 inside a frame at
            // 20,0 gives left 30, top 4.
            for (View v = view; v != itemView; v = (View) v.getParent()) {
                left += v.getLeft();
                top += v.getTop();
            }
            // Left and top edges count as inside, right and bottom as outside, so two touching
            // regions never both claim a point.
            return e.getX() >= left && e.getX() < left + view.getWidth() && e.getY() >= top && e.getY() < top + view.getHeight();
        }

        public boolean isInsertBefore(MotionEvent e) {
            return hits(insertBefore, e);
        }

        public boolean isDelete(MotionEvent e) {
            return hits(delete, e);
        }

        public boolean isSelect(MotionEvent e) {
            return hits(clip, e);
        }

        public boolean isInsertAfter(MotionEvent e) {
            return hits(insertAfter, e);
        }
    }
}
