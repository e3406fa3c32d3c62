/*
 * Binds the picker's grid. When the camera cell is shown it takes adapter position 0 and shifts
 * every photo down by one. The selection is a separate list matched by file path, not object
 * identity, so photos from a new load still show as selected. toggle changes that list and reports
 * a copy to the listener, and each change redraws the whole grid with notifyDataSetChanged.
 */
package com.iqiyi.paopao.middlecommon.components.photoselector.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PhotoInfo;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PictureSelectionConfig;
import com.iqiyi.paopao.widget.toasts.PaoPaoTips;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: a camera cell first where shown, then the album's photos. A photo's check
 * selects or unselects it (single mode: it replaces the selection; multiple mode: up to the
 * config's maxSelectNum, shown by their order); tapping the photo opens its preview.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPhotoSelectListener {
        void onSelectedPhotosChanged(List<PhotoInfo> select);

        void onPreviewPhoto(List<PhotoInfo> selection, PhotoInfo current, int position);

        void onTakePhoto();
    }

    /**
     * View types chosen by getItemViewType and read by onCreateViewHolder to pick the layout.
     */
    static final int TYPE_CAMERA = 1;
    static final int TYPE_PHOTO = 2;

    final Context context;
    final PictureSelectionConfig config;
    OnPhotoSelectListener listener;
    boolean showCamera;
    List<PhotoInfo> photos = new ArrayList<>();
    List<PhotoInfo> selected = new ArrayList<>();

    public PhotoGridAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public void setPhotos(List<PhotoInfo> photos) {
        // A null list becomes empty. A non-null list is kept by reference, so later changes the
        // caller makes show up at the next redraw.
        this.photos = photos == null ? new ArrayList<PhotoInfo>() : photos;
        notifyDataSetChanged();
    }

    public void setSelectedPhotos(List<PhotoInfo> selected) {
        // Copies the list, so the caller's list and the adapter's selection change independently.
        this.selected = new ArrayList<>(selected);
        notifyDataSetChanged();
    }

    /**
     * Returns the position in selected of the first entry with the same path as photo, or -1. An
     * entry with a null path never matches, and a photo with a null path matches nothing.
     */
    int indexOfSelected(PhotoInfo photo) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath() != null && selected.get(i).getPath().equals(photo.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A photo that is already selected is removed in any mode. In mode 1 a new photo replaces the
     * whole selection. Otherwise, when maxSelectNum is above 0 and the list is full, a tip shows
     * and nothing changes, and the listener is not called. For example, with a maximum of 9 and 9
     * photos chosen, a tenth tap only shows the tip. A maxSelectNum of 0 or less sets no cap.
     */
    void toggle(PhotoInfo photo) {
        int index = indexOfSelected(photo);
        if (index >= 0) {
            selected.remove(index);
        } else if (config.selectionMode == 1) {
            selected.clear();
            selected.add(photo);
        } else if (config.maxSelectNum > 0 && selected.size() >= config.maxSelectNum) {
            PaoPaoTips.show(context, context.getString(R.string.pp_common_photo_select_max, config.maxSelectNum));
            return;
        } else {
            selected.add(photo);
        }
        notifyDataSetChanged();
        if (listener != null) {
            // The listener gets a copy, so changes it makes do not reach the adapter's list.
            listener.onSelectedPhotosChanged(new ArrayList<>(selected));
        }
    }

    @Override
    public int getItemCount() {
        // The camera cell adds one item: 10 photos with the camera shown give 11 items.
        return photos.size() + (showCamera ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == TYPE_CAMERA ? R.layout.pp_photo_grid_camera_item : R.layout.pp_photo_grid_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTakePhoto();
                    }
                }
            });
            return;
        }
        // Removes the camera cell's offset: with the camera shown, position 1 binds photos[0].
        final int index = position - (showCamera ? 1 : 0);
        final PhotoInfo photo = photos.get(index);
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.pp_photo_image)).setImageURI(Uri.fromFile(new File(photo.getPath())));
        TextView check = holder.itemView.findViewById(R.id.pp_photo_check);
        int order = indexOfSelected(photo);
        check.setSelected(order >= 0);
        // In mode 2 the check shows the 1-based order of choice, so the third selected photo shows
        // "3". Other modes show only the selected state.
        check.setText(order >= 0 && config.selectionMode == 2 ? String.valueOf(order + 1) : "");
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check has its own click listener, so tapping it toggles the selection and
                // does not open the preview.
                toggle(photo);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the index into photos, not the adapter position, along with a copy of
                    // the selection.
                    listener.onPreviewPhoto(new ArrayList<>(selected), photo, index);
                }
            }
        });
    }
}
