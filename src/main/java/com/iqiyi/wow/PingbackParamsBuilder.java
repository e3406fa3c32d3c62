package com.iqiyi.wow;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds the pingback fields that screens set on their views (seat, block, page) and hands them to
 * ViewTrackUtils, which walks from a clicked view up through its parents. A view that is gone no
 * longer holds its entries. create() starts a plain parameter map, such as a page's own params.
 */
public class PingbackParamsBuilder implements ViewInfoProvider {
    private static final PingbackParamsBuilder INSTANCE = new PingbackParamsBuilder();

    private final Map<View, Map<String, String>> seats = new WeakHashMap<>();
    private final Map<View, Map<String, String>> blocks = new WeakHashMap<>();
    private final Map<View, Map<String, String>> pages = new WeakHashMap<>();

    private static Builder config;

    public static PingbackParamsBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the pingback setup that the UI process builds at start: common params, type codes,
     * click sender, validator and page filter. A second call replaces it.
     */
    public static void init(Context context, Builder config) {
        PingbackParamsBuilder.config = config;
    }

    public static class Builder {
        private PingbackCommonParams commonParams;
        private PingbackTypeProvider types;
        private ClickPingbackSender sender;
        private PingbackParamChecker validator;
        private PageFilter pageFilter;

        public static Builder create() {
            return new Builder();
        }

        public Builder setCommonParams(PingbackCommonParams commonParams) {
            this.commonParams = commonParams;
            return this;
        }

        public Builder setTypes(PingbackTypeProvider types) {
            this.types = types;
            return this;
        }

        public Builder setSender(ClickPingbackSender sender) {
            this.sender = sender;
            return this;
        }

        public Builder setValidator(PingbackParamChecker validator) {
            this.validator = validator;
            return this;
        }

        public Builder setPageFilter(PageFilter pageFilter) {
            this.pageFilter = pageFilter;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static Params create() {
        return new Params();
    }

    public static class Params {
        private final Map<String, String> params = new HashMap<>();

        public Params put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }

    public synchronized void setSeat(Map<String, String> seat, View view) {
        put(seats, seat, view);
    }

    public synchronized void setBlock(Map<String, String> block, View view) {
        put(blocks, block, view);
    }

    public synchronized void setPage(Map<String, String> page, View view) {
        put(pages, page, view);
    }

    /** The tracker of pages: this builder, which keeps a page's fields on its root view. */
    public static PingbackParamsBuilder getPageTracker() {
        return INSTANCE;
    }

    /** Keeps a pingback page's own params on its root view, as the fragments do for themselves. */
    public void setPage(PageInfoProvider page, View view) {
        setPage(page.onGetPingbackParams(), view);
    }

    private static void put(Map<View, Map<String, String>> map, Map<String, String> params, View view) {
        if (view == null) return;
        if (params == null) map.remove(view);
        else map.put(view, params);
    }

    @Override
    public synchronized Map<String, String> getSeat(View view) {
        return seats.get(view);
    }

    @Override
    public synchronized Map<String, String> getBlock(View view) {
        return blocks.get(view);
    }

    @Override
    public synchronized Map<String, String> getPage(View view) {
        return pages.get(view);
    }
}
