package org.velreren.basecard.v3.builder.page;

import java.util.List;

import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.viewmodel.CardModelHolder;

/** Builds the card view models of a page. */
public interface IPageBuilder {

    interface Callback {
        void onBuildResult(List<CardModelHolder> data);
    }

    /** Builds on this thread, or, when async, on a worker with the result on the main thread. */
    void build(Page page, boolean async, Callback callback);
}
