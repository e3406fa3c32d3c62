/*
 * Adapter for a grid that shows the chosen image files as cropped tiles. setData replaces the list
 * and redraws the grid. getCount adds one extra tile while adding is allowed and fewer than MAX
 * images are chosen. getView draws either an image file or the blank add tile at the last
 * position.
 */
package org.velreren.android.publisher.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen images as square tiles of a grid, followed (when addable and fewer than MAX are
 * chosen) by an add tile at position size().
 */
public class ImagePreviewAdapter extends BaseAdapter {
    /**
     * MAX only hides the add tile; setData does not cap the list, so every path given still gets a
     * tile.
     */
    public static final int MAX = 9;

    /** The screen the grid is on. */
    public interface Callback {
    }

    final Context context;
    final boolean addable;
    final boolean square;
    final List<String> paths = new ArrayList<>();

    public ImagePreviewAdapter(Context context, boolean addable, boolean square) {
        this.context = context;
        this.addable = addable;
        this.square = square;
    }

    public void setData(List<String> data) {
        paths.clear();
        if (data != null) {
            paths.addAll(data);
        }
        notifyDataSetChanged();
    }

    boolean hasAddTile() {
        return addable && paths.size() < MAX;
    }

    @Override
    public int getCount() {
        return paths.size() + (hasAddTile() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The add tile's position has null as its item.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView, which every tile made here is.
        ImageView tile = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Square tiles take a third of the parent's width as their height, so a width of 900 px
        // gives 300 px. Before the parent is measured, a width of 0 falls back to wrap content.
        int size = square && parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
        tile.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < paths.size()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of each side, a sixteenth of the pixels, on the calling thread
            // at every bind. A file that fails to decode leaves the tile without a bitmap.
            options.inSampleSize = 4;
            tile.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
            tile.setBackgroundColor(Color.LTGRAY);
        } else {
            tile.setImageBitmap(null);
            tile.setBackgroundColor(Color.DKGRAY);
        }
        return tile;
    }
}
