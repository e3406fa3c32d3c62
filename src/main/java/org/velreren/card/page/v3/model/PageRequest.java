package org.velreren.card.page.v3.model;

import android.content.Context;

import java.util.List;

import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.viewmodel.CardModelHolder;

/**
 * One load of a card page: what is asked (RequestInfo), how far the request went, and its result
 * (the page, its card view models, or the error, and where it came from).
 */
public class PageRequest {

    public static class RequestInfo {
        public final Context context;
        public final String url;
        @LoadType public final int loadType;
        @CacheMode public final int cacheMode;

        public RequestInfo(Context context, String url, int loadType, int cacheMode) {
            this.context = context;
            this.url = url;
            this.loadType = loadType;
            this.cacheMode = cacheMode;
        }
    }

    public static class Result {
        public Page page;
        public Exception error;
        @FromType public int fromType;
        public List<CardModelHolder> viewModels;
    }

    public final RequestInfo requestInfo;
    public Result result = new Result();
    @RequestStage int stage = RequestStage.DEFAULT;

    public PageRequest(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    /** A manual refresh always goes to the network. */
    public boolean canReadCache() {
        return requestInfo.cacheMode != CacheMode.NONE && requestInfo.loadType != LoadType.MANUAL_REFRESH;
    }

    public boolean canSaveCache() {
        return requestInfo.cacheMode != CacheMode.NONE && result.error == null && result.page != null;
    }

    public boolean hasPageData() {
        return result.page != null;
    }

    public Page getPage() {
        return result.page;
    }

    /** A refresh loads the page's first part; the other loads are its next parts. */
    public boolean isFirstPage() {
        return requestInfo.loadType == LoadType.AUTO_REFRESH || requestInfo.loadType == LoadType.MANUAL_REFRESH;
    }

    public boolean isRequesting() {
        return stage == RequestStage.START;
    }

    public void startRequest() {
        stage = RequestStage.START;
    }

    /** The answer of the network; a cached result is set through setCachedResult. */
    public void setResult(Page page, Exception error) {
        result.page = page;
        result.error = error;
        result.fromType = FromType.NET;
        stage = page == null ? RequestStage.STOP : RequestStage.SET_PAGE_DATA;
    }

    public void setCachedResult(Result cached) {
        result.page = cached.page;
        result.viewModels = cached.viewModels;
        result.error = null;
        result.fromType = FromType.MEMORY;
        stage = RequestStage.STOP;
    }

    public void setViewModels(List<CardModelHolder> viewModels) {
        result.viewModels = viewModels;
        stage = RequestStage.STOP;
    }
}
