package org.velreren.basecard.common.viewmodel;

/** The view of an item of a card list. */
public interface IViewHolder {

    /** The position of its item in the list. */
    int getListPosition();
}
