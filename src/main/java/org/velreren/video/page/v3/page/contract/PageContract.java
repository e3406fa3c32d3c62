package org.velreren.video.page.v3.page.contract;

/** The parts of a card page. */
public interface PageContract {

    /** What loads a page's data. */
    interface IPresenter {

        /** Fetches the page's next part; fromUser is true when the user asked for it. */
        void loadNextPage(boolean fromUser);
    }
}
