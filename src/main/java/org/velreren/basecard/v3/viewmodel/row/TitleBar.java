package org.velreren.basecard.v3.viewmodel.row;

import org.velreren.basecard.common.viewmodel.IViewModel;

/** The title row of a card, with the row that it heads. */
public abstract class TitleBar extends AbsRowModel {
    protected IViewModel rowModel;

    public IViewModel getRowModel() {
        return rowModel;
    }
}
