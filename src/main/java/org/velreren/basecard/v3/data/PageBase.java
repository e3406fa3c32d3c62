/*
 * Carries the page-level metadata of a page response: naming, paging flags, statistics, expiry,
 * layout and style references and an optional script. It owns the cache timestamp and expiry time
 * that cache code reaches through ExpirableCacheData and CacheTimestampAware, and Page delegates
 * its timestamp and statistics here. Parcel support writes a fixed subset of fields in a set
 * order. The nested Script class does the same for its inline script and source list.
 */
package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.http.ExpirableCacheData;
import org.velreren.basecard.v3.data.statistics.PageStatistics;
import org.velreren.basecard.v3.data.statistics.Statistical;
import org.velreren.basecard.v3.data.style.PageStyles;

@Keep
public class PageBase implements Parcelable, Serializable, ExpirableCacheData, Statistical.StatisticsProvider,
        org.velreren.net.cache.CacheTimestampAware {
    static final long serialVersionUID = 1L;
    public String    page_name;
    public String    page_t;
    public String    page_st;

    public String business;

    public Card      title_bar;
    public int       disable_refresh;
    @SerializedName("statistics")
    public PageStatistics pageStatistics;
    /**
     * Returned by getExpireTime for cache expiry checks.
     */
    public int       exp_time;
    public String    barrage_switch;
    /**
     * Only the value 1 counts as a next page in getHasNext.
     */
    public int       has_next;
    /**
     * Package-private and read through getLayoutName; Page.getLayoutName forwards here.
     */
    String    layout_files;
    public Script    script;

    public PageStyles latest_styles;
    public List<Version> latest_layouts;
    public OnlineLayoutCheckData latest_dlayouts;

    public String    next_url;
    /**
     * Set through setCacheTimestamp. Being transient and absent from the Parcel, it reads 0 on any
     * restored copy.
     */
    transient long cacheTimestamp;

    /**
     * Page number kept only in memory through getPageNum and setPageNum; it is not parcelled.
     */
    transient int mPageNum;

    public PageBase() {
    }

    /**
     * Field order must match writeToParcel exactly. Fields not read here, such as business,
     * barrage_switch and latest_dlayouts, stay null after unparcelling.
     */
    public PageBase(Parcel in) {
        page_name = in.readString();
        page_t = in.readString();
        page_st = in.readString();
        layout_files = in.readString();
        title_bar = in.readParcelable(Card.class.getClassLoader());
        disable_refresh = in.readInt();
        latest_layouts = in.createTypedArrayList(Version.CREATOR);
        exp_time = in.readInt();
        has_next = in.readInt();
        pageStatistics = in.readParcelable(PageStatistics.class.getClassLoader());
        next_url = in.readString();
        latest_styles = in.readParcelable(PageStyles.class.getClassLoader());
        script = in.readParcelable(Script.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page_name);
        dest.writeString(page_t);
        dest.writeString(page_st);
        dest.writeString(layout_files);
        dest.writeParcelable(title_bar, flags);
        dest.writeInt(disable_refresh);
        dest.writeTypedList(latest_layouts);
        dest.writeInt(exp_time);
        dest.writeInt(has_next);
        dest.writeParcelable(pageStatistics, flags);
        dest.writeString(next_url);
        dest.writeParcelable(latest_styles, flags);
        dest.writeParcelable(script, flags);
    }

    public static Creator<PageBase> CREATOR = new Creator<PageBase>() {
        @Override
        public PageBase createFromParcel(Parcel in) {
            return new PageBase(in);
        }

        @Override
        public PageBase[] newArray(int size) {
            return new PageBase[size];
        }
    };

    /**
     * Prefers rpage from the statistics whenever they exist, even if rpage is null. Otherwise it
     * joins type and subtype with a dot: page_t "home" and page_st "rec" give "home.rec", while an
     * empty page_st gives just "home".
     */
    public String getPageId() {
        if (pageStatistics != null) {
            return pageStatistics.rpage;
        }
        if (!StringUtils.isEmpty(page_st)) {
            return page_t + "." + page_st;
        }
        return page_t;
    }

    public int getPageNum () {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    @Override
    public String toString() {
        return "PageBase{" +
                "page_name='" + page_name + '\'' +
                ", page_t='" + page_t + '\'' +
                ", page_st='" + page_st + '\'' +
                ", layout_files='" + layout_files + '\'' +
                ", title_bar=" + title_bar +
                ", disable_refresh=" + disable_refresh +
                ", latest_layouts=" + latest_layouts +
                ", exp_time=" + exp_time +
                ", has_next=" + has_next +
                ", pageStatistics=" + pageStatistics +
                ", next_url='" + next_url + '\'' +
                ", cacheTimestamp=" + cacheTimestamp +
                '}';
    }

    /**
     * 0, 2 or any value other than 1 means there is no next page.
     */
    public boolean getHasNext() {
        return has_next == 1;
    }
    @Override
    public int getExpireTime() {
        return exp_time;
    }

    @Override
    public void setCacheTimestamp(long timestamp) {
        cacheTimestamp = timestamp;
    }

    @Override
    public long getCacheTimestamp() {
        return cacheTimestamp;
    }

    @Override
    public PageStatistics getStatistics() {
        return pageStatistics;
    }

    public String getLayoutName() {
        return layout_files;
    }

    /**
     * Page script data: an inline script string and a list of versioned sources, parcelled in that
     * order.
     */
    @Keep
    public static class Script implements Parcelable, Serializable {
        public String inline_script;
        public List<Version> src;

        /**
         * Reads in the same order writeToParcel writes.
         */
        public Script(Parcel in) {
            inline_script = in.readString();
            src = in.createTypedArrayList(Version.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(inline_script);
            dest.writeTypedList(src);
        }

        public static Creator<Script> CREATOR = new Creator<Script>() {
            @Override
            public Script createFromParcel(Parcel in) {
                return new Script(in);
            }

            @Override
            public Script[] newArray(int size) {
                return new Script[size];
            }
        };
    }
}
