/*
 * Supplies a fixed number of thumbnail cells for the frame strip, each sized to a set width and
 * filled by a BitmapFrameLoader. The last position gets view type 1 and a FrameViewHolder sized to
 * lastFrameWidth with no decoration. Every other position gets a DecoratedFrameViewHolder of
 * frameWidth minus decorationWidth, plus a decoration image when decorationWidth is positive. Each
 * bind first shows a dark gray placeholder, then asks the loader for the frame by position, or by
 * position and path when a path is set.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iqiyi.news.videougc.R;

public class VideoFrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * The cell count is fixed by the constructor; nothing here changes it later.
     */
    int itemCount;
    int frameWidth;
    int frameHeight;
    int lastFrameWidth = 0;
    int decorationWidth = 0;
    boolean showDecoration = true;

    BitmapFrameLoader frameProvider;

    /**
     * Set only through setVideoPath; while it is empty, frames are loaded by position alone.
     */
    String videoPath;

    public VideoFrameAdapter(Context context, int itemCount, int frameWidth, int frameHeight,
                             int lastFrameWidth, int decorationWidth, boolean showDecoration) {
        this.context = context;
        this.itemCount = itemCount;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.lastFrameWidth = lastFrameWidth;
        this.decorationWidth = decorationWidth;
        this.showDecoration = showDecoration;
    }

    public void release() {
        // Clears the context used to inflate cells and releases the frame loader if one is set.
        this.context = null;
        if (frameProvider != null) {
            frameProvider.release();
        }
    }

    public void setFrameProvider(BitmapFrameLoader frameProvider) {
        this.frameProvider = frameProvider;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 9 cells, position 8 is type 1 and positions 0 to 7 are type 0; with one
        // cell, that cell is type 1.
        return position == itemCount - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions at or past itemCount bind nothing.
        if (itemCount > position) {
            if (holder instanceof DecoratedFrameViewHolder) {
                ((DecoratedFrameViewHolder) holder).bindFrame(position);
            } else if (holder instanceof FrameViewHolder) {
                ((FrameViewHolder) holder).bindFrame(position);
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Both types inflate the same item layout; only the holder class, and so the sizing,
        // differs.
        if (viewType == 1) {
            return new FrameViewHolder(LayoutInflater.from(context).inflate(R.layout.vc_item_video_frame_item, viewGroup, false));
        } else {
            return new DecoratedFrameViewHolder(LayoutInflater.from(context).inflate(R.layout.vc_item_video_frame_item, viewGroup, false));
        }
    }

    class DecoratedFrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;
        public ImageView decorationImage;

        public DecoratedFrameViewHolder(View itemView) {
            super(itemView);
            frameImage = (ImageView) itemView.findViewById(R.id.video_frame_iv);
            decorationImage = (ImageView) itemView.findViewById(R.id.video_frame_decoration);
            // Hides the decoration at creation when it is disabled, but bindFrame shows it again
            // whenever decorationWidth is positive.
            if (!showDecoration) {
                decorationImage.setVisibility(View.GONE);
            }
        }

        public void bindFrame(int position) {
            ViewGroup.LayoutParams lp = frameImage.getLayoutParams();
            // The decoration's width comes out of the cell, so frame plus decoration equals
            // frameWidth.
            lp.width = frameWidth - decorationWidth;
            lp.height = frameHeight;
            frameImage.setLayoutParams(lp);
            frameImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder replaces any frame left in a recycled cell before the new one is
            // loaded.
            frameImage.setImageDrawable(new ColorDrawable(Color.DKGRAY));
            if (frameProvider != null) {
                if (TextUtils.isEmpty(videoPath)) {
                    frameProvider.loadFrame( frameImage, position);
                } else {
                    frameProvider.loadImage( frameImage, position, videoPath);
                }
            }
            // With a zero width, as the frame strip passes, the decoration is hidden.
            if (decorationWidth > 0) {
                decorationImage.setVisibility(View.VISIBLE);
                lp = decorationImage.getLayoutParams();
                lp.width = decorationWidth;
                lp.height = frameHeight;
                decorationImage.setLayoutParams(lp);
                decorationImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // A transparent fill keeps the reserved width empty.
                decorationImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                decorationImage.setVisibility(View.GONE);
            }
        }

    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;
        public ImageView decorationImage;

        public FrameViewHolder(View itemView) {
            super(itemView);
            frameImage = (ImageView) itemView.findViewById(R.id.video_frame_iv);
            decorationImage = (ImageView) itemView.findViewById(R.id.video_frame_decoration);
            // The last cell never shows decoration, whatever showDecoration says.
            decorationImage.setVisibility(View.GONE);
        }

        public void bindFrame(int position) {
            ViewGroup.LayoutParams lp = frameImage.getLayoutParams();
            // Uses the leftover width so that the strip ends exactly at the available width.
            lp.width = lastFrameWidth;
            lp.height = frameHeight;
            frameImage.setLayoutParams(lp);
            frameImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameImage.setImageDrawable(new ColorDrawable(Color.DKGRAY));
            if (frameProvider != null) {
                if (TextUtils.isEmpty(videoPath)) {
                    frameProvider.loadFrame(frameImage, position);
                } else {
                    frameProvider.loadImage(frameImage, position, videoPath);
                }
            }
        }
    }
}
