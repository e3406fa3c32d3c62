package org.velreren.card.page.v3.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

import org.velreren.card.page.v3.config.BaseConfig;
import org.velreren.card.page.v3.model.PageRequest;

/** Loads the pages of a card page config and tells the page's view each result. */
public interface ICardPresenter {

    void observe(LifecycleOwner owner, Observer<PageRequest> listener);

    void setConfig(BaseConfig config);

    void requestPage(PageRequest item);
}
