package org.velreren.video.paging;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PagedList;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.common.http.CardHttpClient;
import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.paging.PageItem;

/**
 * Loads a card page a part at a time: the first part at once, each next part (the page's
 * next_url) when the list's last card is read. Each load posts the list of all cards so far.
 */
public class PageRepository {
    static final int REQ_PAGE = 16;

    public static class Listing {
        public final LiveData<PagedList<PageItem>> pagedList;

        Listing(LiveData<PagedList<PageItem>> pagedList) {
            this.pagedList = pagedList;
        }
    }

    public Listing loadPage(String url) {
        MutableLiveData<PagedList<PageItem>> data = new MutableLiveData<>();
        load(url, new ArrayList<PageItem>(), data);
        return new Listing(data);
    }

    void load(final String url, final List<PageItem> items, final MutableLiveData<PagedList<PageItem>> data) {
        CardHttpClient.getInstance().sendRequest(url, REQ_PAGE, Page.class, new PageRequestCallback<Page>() {
            @Override
            public void onResult(Exception e, Page page) {
                if (page == null) {
                    // No page came back: post the cards so far and ask for the same part again
                    // when the list's last card is read.
                    data.postValue(new PagedList<>(new ArrayList<>(items), new PagedList.BoundaryCallback<PageItem>() {
                        @Override
                        public void onItemAtEndLoaded(PageItem itemAtEnd) {
                            load(url, items, data);
                        }
                    }));
                    return;
                }
                if (page.getCards() != null) {
                    for (Card card : page.getCards()) {
                        items.add(new PageItem(page, card));
                    }
                }
                final String next = page.pageBase != null && page.pageBase.getHasNext() ? page.pageBase.next_url : null;
                data.postValue(new PagedList<>(new ArrayList<>(items), next == null ? null : new PagedList.BoundaryCallback<PageItem>() {
                    @Override
                    public void onItemAtEndLoaded(PageItem itemAtEnd) {
                        load(next, items, data);
                    }
                }));
            }
        }, 0);
    }
}
