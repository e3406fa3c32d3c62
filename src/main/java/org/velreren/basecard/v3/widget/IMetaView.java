package org.velreren.basecard.v3.widget;

import android.view.View;

import org.velreren.basecard.v3.data.element.Meta;

/** A view that shows a meta of a block; the card view pool keeps them ready. */
public interface IMetaView extends org.velreren.basecard.common.pool.ItemFactory<View> {

    void setData(Meta data);
}
