package org.velreren.basecard.v3.adapter;

import org.velreren.basecard.common.video.actions.abs.PageLifeCycleObservable;
import org.velreren.basecard.common.video.layer.VideoLayer;
import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.v3.data.Card;

import java.util.List;
import java.util.Set;

/**
 * The adapter of a card list: the item models it shows, one per position.
 */
public interface ICardAdapter {

    /** The model at a position, or null past the end. */
    IViewModel getItemModel(int position);

    /** The position of a model, or -1 when the list doesn't hold it. */
    int indexOf(IViewModel model);

    /** The lifecycle of the page that shows the list, which its rows' helpers observe. */
    PageLifeCycleObservable getPageLifeCycleObservable();

    /** Builds the card's rows and shows them after the others. */
    void addCard(Card card);

    /** Puts models in at a position; the list is redrawn now only when notify is set. */
    void addModels(int position, List<? extends IViewModel> models, boolean notify);

    /** Redraws the whole list. */
    void notifyDataChanged();

    /** True when the list shows no rows. */
    boolean isEmpty();

    /** The models of the list's rows, in order. */
    List<IViewModel> getModelList();

    /** The persistent video layers of the list's rows, kept while their rows are off screen. */
    Set<VideoLayer> getLayerCache();
}
