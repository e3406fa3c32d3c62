package org.velreren.basecard.v3.viewholder;

/** The view of an item of a card list (a row, or a row of a combined row). */
public interface IViewHolder extends org.velreren.basecard.common.viewmodel.IViewHolder {
}
