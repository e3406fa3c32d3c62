package org.velreren.basecard.v3.viewmodel.row;

import org.velreren.basecard.common.viewmodel.IViewModel;

/**
 * A row of a card page, as a card adapter holds it.
 */
public abstract class AbsRowModel implements IViewModel {
}
