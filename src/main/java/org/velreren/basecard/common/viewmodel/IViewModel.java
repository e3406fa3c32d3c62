package org.velreren.basecard.common.viewmodel;

/**
 * One item of a card list (a row of a card): what the list's adapter holds per position.
 */
public interface IViewModel {

    /** The kind of view that shows this item (its view type in the list). */
    int getModelType();

    /** What holds this model: the card it was built from. */
    IViewModelHolder getModelHolder();
}
