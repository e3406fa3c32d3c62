/*
 * Shows the photos handed to setPhotos as square picture cells loaded from their file paths, and
 * reports each tap to the listener by the cell's current position.
 */
package com.iqiyi.channels.videoComment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photos on the cover page, as square cells of a grid; a tap hands the index on.
 */
public class CoverAdapter extends RecyclerView.Adapter<CoverAdapter.PictureHolder> {
    public interface OnPictureClickListener {
        void onPictureClick(int index);
    }

    Context context;
    List<PhotoInfo> photos = new ArrayList<>();
    OnPictureClickListener listener;

    public CoverAdapter(Context context) {
        this.context = context;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public void setOnPictureClickListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView picture = new SimpleDraweeView(context);
        // Cells are a quarter of the list's width, so a 1080-pixel-wide list gives 270-pixel
        // squares; before the list has been laid out its width is 0, and the cell fills the parent
        // instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.MATCH_PARENT;
        picture.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new PictureHolder(picture);
    }

    @Override
    public void onBindViewHolder(final PictureHolder holder, int position) {
        ((SimpleDraweeView) holder.itemView).setImageURI(Uri.fromFile(new File(photos.get(position).getPath())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it stays right after items move; it is
                    // RecyclerView.NO_POSITION (-1) while the item is being removed.
                    listener.onPictureClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // setPhotos accepts null, so a null list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        PictureHolder(View itemView) {
            super(itemView);
        }
    }
}
