package org.velreren.basecard.common.viewmodel;

/** What holds a list's item models: the data (a card) they were built from. */
public interface IViewModelHolder {

    Object getData();
}
