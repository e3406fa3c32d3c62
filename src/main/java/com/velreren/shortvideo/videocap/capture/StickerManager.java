package com.velreren.shortvideo.videocap.capture;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velreren.shortvideo.videocap.entity.NewStickerEntity;
import com.velreren.shortvideo.videocap.utils.VideoEffectShareData;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker that the capture records with: the one chosen in the sticker panel's lists (its id
 * goes to the capture's effect data, 0 for none), and the panel page shown last.
 */
public class StickerManager {

    public interface StickerCaptureListener {
        void onStickerSelected(NewStickerEntity entity);
    }

    static StickerManager sInstance;
    StickerCaptureListener listener;
    NewStickerEntity sticker;
    int currentPage;
    final List<RecyclerView> recyclerViews = new ArrayList<>();

    public static synchronized StickerManager getInstance() {
        if (sInstance == null) {
            sInstance = new StickerManager();
        }
        return sInstance;
    }

    public void setListener(StickerCaptureListener listener) {
        this.listener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    /**
     * The lists that show the chosen mark; each is held while on screen and redrawn when the
     * choice changes, and when it comes back on screen.
     */
    public void addRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                recyclerViews.add((RecyclerView) v);
                refreshList((RecyclerView) v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                recyclerViews.remove(v);
            }
        });
    }

    public boolean hasSticker() {
        return sticker != null;
    }

    public boolean isSelected(NewStickerEntity entity) {
        return sticker != null && entity != null && sticker.id == entity.id;
    }

    public void selectSticker(NewStickerEntity entity) {
        sticker = entity;
        VideoEffectShareData.getInstance().setStickerId((int) entity.id);
        refreshLists();
        if (listener != null) {
            listener.onStickerSelected(entity);
        }
    }

    public void clearSticker() {
        sticker = null;
        VideoEffectShareData.getInstance().setStickerId(0);
        refreshLists();
    }

    void refreshLists() {
        for (RecyclerView recyclerView : recyclerViews) {
            refreshList(recyclerView);
        }
    }

    void refreshList(RecyclerView recyclerView) {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
