package org.velreren.card.page.v3.view;

/** The state of a page that its config's refresh and load-next rules look at. */
public interface IPageState {

    boolean isUserVisible();

    boolean isDataEmpty();

    boolean isResumed();

    boolean needRefresh();
}
