package org.velreren.basecard.v3.page;

/** The controller of a card page of type T: its config says where the page's cards are. */
public class PageController<T> extends PageAdapter<T> {
    T page;

    /** The page that shows this controller's cards. */
    public void setPage(T page) {
        this.page = page;
    }

    public T getPage() {
        return page;
    }
}
