package org.velreren.basecard.v3.viewmodel.block;

import android.view.View;

import org.velreren.basecard.v3.data.component.Block;

import java.util.concurrent.CopyOnWriteArrayList;

/** The model of one block of a row: the block, and who watches it being shown. */
public class AbsBlockModel {

    /** Told when the block is bound to its views and of the events it raises. */
    public interface IBlockObserver {
        void onItemBind(AbsBlockModel blockModel, View view);

        void onItemBindExtra(AbsBlockModel blockModel, View view, View extraView);

        void onExtraEvent(AbsBlockModel blockModel, Object data);

        void onCustomEvent(AbsBlockModel blockModel, Object eventData);
    }

    final Block block;
    final CopyOnWriteArrayList<IBlockObserver> observers = new CopyOnWriteArrayList<>();

    public AbsBlockModel(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public void addObserver(IBlockObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void removeObserver(IBlockObserver observer) {
        observers.remove(observer);
    }
}
