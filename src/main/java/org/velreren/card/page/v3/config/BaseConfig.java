/*
 * Abstract page configuration holding a refresh URL, a next-page URL, a title bar style and a
 * Bundle of extras, plus overridable hooks for request parameters, parsing, caching, auto-load
 * decisions and pingback collectors. Only the two URLs, the title bar style and the extras are
 * written to a parcel, and the Parcel constructor reads them back in the same order. The bound
 * page owner is not parceled. Until bindPageOwner is called again, the three collector factories
 * are given a null owner. Concrete subclasses such as PageV3Config supply the Parcelable CREATOR.
 */
package org.velreren.card.page.v3.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

import org.velreren.android.analytics.collector.PingbackCollector;
import org.velreren.android.analytics.impl.page.duration.PageDurationCollector;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.event.OutEventHandler;
import org.velreren.basecard.v3.net.parser.CardResponseParser;
import org.velreren.card.page.v3.model.CacheStrategy;
import org.velreren.card.page.v3.model.PageRequest;
import org.velreren.card.page.v3.model.DefaultCacheStrategy;
import org.velreren.card.page.v3.model.RefreshRecorder;
import org.velreren.card.page.v3.pingback.CardShowCollector;
import org.velreren.card.page.v3.pingback.PageShowCollector;
import org.velreren.card.page.v3.tools.CommonParamsTool;
import org.velreren.card.page.v3.view.LoginResultHolder;
import org.velreren.card.page.v3.view.IPageState;

public abstract class BaseConfig implements Parcelable, IPingbackConfig {
    public static String TAG = "BaseConfig";

    static int LOAD_NEXT_THRESHOLD = 6;
    public String refreshUrl;
    public String nextUrl;

    /**
     * Set by bindPageOwner and cleared by unbindPageOwner. It is passed to every collector the
     * pingback getters create.
     */
    transient LoginResultHolder pageOwner;  //page owner

    int titleBarStyle;
    /**
     * One Bundle backs all get/set*Extra methods and the rpage accessors. It is parceled whole, so
     * anything stored here travels with the config.
     */
    Bundle extras = new Bundle();

    public BaseConfig() {
    }

    /**
     * The read order must match writeToParcel: refreshUrl, nextUrl, titleBarStyle, extras. The
     * bundle is read with the runtime class's loader so that Serializable extras can be resolved.
     */
    public BaseConfig(Parcel source) {
        refreshUrl = source.readString();
        nextUrl = source.readString();
        titleBarStyle = source.readInt();
        extras = source.readBundle(getClass().getClassLoader());
    }

    public Map<String, String> customParams(PageRequest.RequestInfo pageState) {
        return null;
    }

    public boolean isTab() {
        return true;
    }

    /**
     * True only while the page is visible and the first visible row is below
     * getPreLoadThreshold(). With the default 6, row 5 triggers a load and row 6 does not.
     */
    public boolean autoLoadNextCondition(IPageState host, int firstVisibleRow) {
        return host.isUserVisible() && firstVisibleRow < getPreLoadThreshold();
    }

    /**
     * Needs visibility plus either empty data or RefreshRecorder reporting that getRefreshUrl() is
     * due. Because of short-circuiting, the recorder is consulted only when data is present.
     */
    public boolean autoRefreshCondition(IPageState host) {
        return host.isUserVisible() && (host.isDataEmpty() || RefreshRecorder.getInstance().needRefresh(getRefreshUrl()));
    }

    public boolean leavePV() {
        return false;
    }

    public boolean restartPV() {
        return false;
    }

    public CardResponseParser<Page> getParser(PageRequest.RequestInfo pageState) {
        return new CardResponseParser<>(Page.class);
    }

    /**
     * 缓存策略
     */
    public CacheStrategy getCacheStrategy(PageRequest item) {
        // Each call builds a new strategy bound to the given request.
        return new DefaultCacheStrategy(item);
    }

    public String getRpage() {
        // Stored in extras under "rpage", so it survives parceling with the other extras.
        return getStringExtra("rpage");
    }

    public void setRpage(String rpage) {
        setStringExtra("rpage", rpage);
    }

    public Map<String, String> getCommonParams(PageRequest.RequestInfo pageState) {
        return CommonParamsTool.getCommonParams(pageState.context, pageState.url);
    }

    public int getPreLoadThreshold() {
        return 6;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    public int getTitleBarStyle() {
        return titleBarStyle;
    }

    public void setTitleBarStyle(int titleBarStyle) {
        this.titleBarStyle = titleBarStyle;
    }

    /**
     * Bind before asking for collectors; otherwise each collector is constructed with a null
     * owner.
     */
    public void bindPageOwner(LoginResultHolder lifeCycle) {
        pageOwner = lifeCycle;
    }

    public LoginResultHolder getPageOwner() {
        return pageOwner;
    }

    public void unbindPageOwner() {
        pageOwner = null;
    }

    @Override
    public PingbackCollector getCardShowCollector() {
        return new CardShowCollector(getPageOwner());
    }

    /**
     * Bundle.getBoolean yields false for a missing key, and the String and Serializable getters
     * yield null.
     */
    public boolean getBooleanExtra(String key) {
        return extras.getBoolean(key);
    }

    public void setBooleanExtra(String key, boolean z) {
        extras.putBoolean(key, z);
    }

    public void setStringExtra(String key, String value) {
        extras.putString(key, value);
    }

    public String getStringExtra(String key) {
        return extras.getString(key);
    }

    public void setSerialExtra(String key, Serializable ser) {
        extras.putSerializable(key, ser);
    }

    public Serializable getSerialExtra(String key) {
        return extras.getSerializable(key);
    }

    public OutEventHandler getCustomOutEventHandler() {
        return null;
    }

    public boolean supportBlockPingback() {
        return false;
    }

    @Override
    public boolean refreshPV() {
        return false;
    }

    @Override
    public PingbackCollector getPageShowCollector() {
        return new PageShowCollector(getPageOwner());
    }

    @Override
    public PingbackCollector getDurationCollector() {
        return new PageDurationCollector(getPageOwner());
    }

    @Override
    public boolean isDurationPingbackEnabled() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that the Parcel constructor reads, so the two
        // must change together.
        dest.writeString(refreshUrl);
        dest.writeString(nextUrl);
        dest.writeInt(titleBarStyle);
        dest.writeBundle(extras);
    }
}
