/*
 * Holds a card list's row models, one per adapter position, and hands them to the RecyclerView.
 * The view type of each row comes from its model's type, and cards are added by building their
 * rows and putting them at the end. The adapter also keeps the page's lifecycle observable and the
 * set of video layers, and other code reaches both through the adapter.
 */
package org.velreren.basecard.v3.adapter;

import android.support.v7.widget.RecyclerView;

import org.velreren.basecard.common.video.actions.abs.PageLifeCycleObservable;
import org.velreren.basecard.common.video.layer.VideoLayer;
import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.v3.builder.card.CardBuilder;
import org.velreren.basecard.v3.builder.card.ICardBuilder;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.model.CardModelHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A card list: its rows' models, one per position, and the lifecycle of the page showing it. */
public abstract class CardAdapter extends RecyclerView.Adapter<RowViewHolder> implements ICardAdapter {
    /**
     * The live list behind every position; getModelList hands this same list out, so a change made
     * through it is not told to the RecyclerView until notifyDataChanged or another notify call.
     */
    protected final List<IViewModel> mModels = new ArrayList<>();
    final PageLifeCycleObservable mPageLifeCycleObservable = new PageLifeCycleObservable();
    final Set<VideoLayer> mLayerCache = new HashSet<>();

    @Override
    public IViewModel getItemModel(int position) {
        // Positions outside 0..size-1 give null instead of throwing.
        return position >= 0 && position < mModels.size() ? mModels.get(position) : null;
    }

    @Override
    public int indexOf(IViewModel model) {
        return mModels.indexOf(model);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mModels.get(position).getModelType();
    }

    @Override
    public PageLifeCycleObservable getPageLifeCycleObservable() {
        return mPageLifeCycleObservable;
    }

    @Override
    public void addCard(Card card) {
        // The build is not async, so the callback runs before addCard returns, on the caller's
        // thread.
        new CardBuilder().build(card, false, new ICardBuilder.BuildCallback() {
            @Override
            public void onBuildResult(List cardList) {
                for (Object holder : cardList) {
                    // Each holder's rows go after everything already in the list, and each batch
                    // tells the RecyclerView of its own inserted range.
                    addModels(mModels.size(), ((CardModelHolder) holder).getModelList(), true);
                }
            }
        });
    }

    @Override
    public void addModels(int position, List<? extends IViewModel> models, boolean notify) {
        // A null or empty list changes nothing and sends no notify.
        if (models == null || models.isEmpty()) {
            return;
        }
        // Clamps the position into the list: with 3 models, position 10 inserts at 3 and position
        // -2 inserts at 0.
        int at = Math.max(0, Math.min(position, mModels.size()));
        mModels.addAll(at, models);
        if (notify) {
            notifyItemRangeInserted(at, models.size());
        }
    }

    @Override
    public boolean isEmpty() {
        return mModels.isEmpty();
    }

    @Override
    public List<IViewModel> getModelList() {
        return mModels;
    }

    @Override
    public Set<VideoLayer> getLayerCache() {
        return mLayerCache;
    }

    @Override
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
