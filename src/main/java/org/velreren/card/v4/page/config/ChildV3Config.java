/*
 * Configures the page registered with page_st 15: title bar style 1, an extra request parameter
 * telling whether a given package is installed, a ChildPageObserver attached to each bound owner,
 * auto-refresh only when resumed and either flagged or cached, and a cache strategy fixed to
 * network-only mode.
 */
package org.velreren.card.v4.page.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.baselib.utils.app.ApkUtil;

import java.util.HashMap;
import java.util.Map;

import org.velreren.card.page.v3.config.PageV3Config;
import org.velreren.card.page.v3.view.LoginResultHolder;
import org.velreren.card.page.v3.view.IPageState;
import org.velreren.card.page.v3.model.CardPageCache;
import org.velreren.card.page.v3.model.CacheStrategy;
import org.velreren.card.page.v3.model.DefaultCacheStrategy;
import org.velreren.card.page.v3.model.PageRequest;
import org.velreren.context.QyContext;
import org.velreren.net.Request;
import org.velreren.video.page.v3.page.custom.ChildPageObserver;

@PageConfig(page_st = 15)
public class ChildV3Config extends PageV3Config {
    public ChildV3Config() {
        super();
        setTitleBarStyle(1);
    }

    /**
     * Rebuilds an instance from a parcel through the Parcel constructor, which leaves all reading
     * to the superclass.
     */
    public static Parcelable.Creator<ChildV3Config> CREATOR = new Parcelable.Creator<ChildV3Config>() {
        @Override
        public ChildV3Config createFromParcel(Parcel source) {
            return new ChildV3Config(source);
        }

        @Override
        public ChildV3Config[] newArray(int size) {
            return new ChildV3Config[size];
        }
    };

    public ChildV3Config(Parcel in) {
        super(in);
    }


    @Override
    public Map<String, String> customParams(PageRequest.RequestInfo options) {
        // A fresh map is built on every call and holds exactly one entry.
        Map<String, String> maps = new HashMap<>();
        // qbb_status is "1" when the package com.velreren.video.child is installed and "0" otherwise.
        // It is checked each time the params are built.
        String childValue = ApkUtil.isAppInstalled(QyContext.getAppContext(), "com.velreren.video.child") ? "1" : "0";
        maps.put("qbb_status", childValue);
        return maps;
    }

    @Override
    public void bindPageOwner(final LoginResultHolder pageOwner) {
        // The superclass binding runs before the observer is created for the owner.
        super.bindPageOwner(pageOwner);
        new ChildPageObserver(pageOwner);

    }

    @Override public boolean autoRefreshCondition(IPageState pageState) {
        // Example: a resumed page with no refresh flag but a cached refresh URL gives true; a page
        // that is not resumed gives false whatever else holds.
        return pageState.isResumed() && (pageState.needRefresh() || CardPageCache.getInstance().isCached(getRefreshUrl()));
    }

    @Override public CacheStrategy getCacheStrategy(PageRequest pageModel) {
        // Only the cache mode is overridden to ONLY_NET; everything else follows
        // DefaultCacheStrategy for this request.
        return new DefaultCacheStrategy(pageModel) {
            @Override
            public Request.CACHE_MODE getCacheMode() {
                return Request.CACHE_MODE.ONLY_NET;
            }
        };
    }
}
