/*
 * Turns a page URL into paged data: fetchPageData stores the URL in urlLiveData, and pageData
 * switches to the repository's paged list each time the URL changes, so observers of pageData see
 * only the list for the latest URL.
 */
package org.velreren.video.paging;

import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.PagedList;
import android.support.annotation.NonNull;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecard.v3.paging.PageItem;

public class PageViewModel extends ViewModel {

    PageRepository repository;

    public LiveData pageData;

    MutableLiveData<String> urlLiveData = new MutableLiveData<>();

    public PageViewModel(@NonNull PageRepository repository) {
        // The switchMap function runs only after the URL is set and while pageData is observed, by
        // which point the constructor has assigned repository; it reads the URL's current value.
        pageData = Transformations.switchMap(urlLiveData, new Function<String, LiveData<PagedList<PageItem>>>() {
            @Override
            public LiveData<PagedList<PageItem>> apply(String input) {
                return PageViewModel.this.repository.loadPage(urlLiveData.getValue()).pagedList;
            }
        });

        this.repository = repository;
    }

    public void fetchPageData(String path) {
        CoreLog.log("Paging/PageViewModel", "fetchPageData url = "+path);
        // A repeated URL returns early, so the repository is not asked to load the same page
        // again.
        if (urlLiveData.getValue() != null && urlLiveData.getValue().equals(path)) {
            return;
        }
        urlLiveData.setValue(path);
    }


}
