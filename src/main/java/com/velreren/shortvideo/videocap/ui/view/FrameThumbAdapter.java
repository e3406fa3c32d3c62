/*
 * Holds its own copy of the frame list, which setData replaces whole before redrawing every cell.
 * Each bind sizes its cell to the bitmap's pixel width and height, so the strip's length is the
 * sum of the frame widths.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** The clipping screen's strip of video frames, each shown at its own bitmap's size. */
public class FrameThumbAdapter extends RecyclerView.Adapter<FrameThumbAdapter.FrameHolder> {
    final Context context;
    final List<Bitmap> frames = new ArrayList<>();

    public FrameThumbAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Bitmap> bitmaps) {
        frames.clear();
        // The elements are copied, so later changes to the caller's list do not reach the strip
        // until setData is called again.
        frames.addAll(bitmaps);
        notifyDataSetChanged();
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        Bitmap bitmap = frames.get(position);
        // Layout params are reset on every bind because a recycled view may have held a frame of
        // another size. For example, a 120×200 bitmap gets a 120×200 px cell.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        ((ImageView) holder.itemView).setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        FrameHolder(ImageView view) {
            super(view);
        }
    }
}
