package org.velreren.basecard.v3.viewmodel.row;

import org.velreren.basecard.common.viewmodel.IViewModel;
import org.velreren.basecard.common.viewmodel.IViewModelHolder;

/**
 * A row of a card page, as a card adapter holds it.
 */
public abstract class AbsRowModel implements IViewModel {
    IViewModelHolder modelHolder;

    @Override
    public IViewModelHolder getModelHolder() {
        return modelHolder;
    }

    public void setModelHolder(IViewModelHolder modelHolder) {
        this.modelHolder = modelHolder;
    }
}
