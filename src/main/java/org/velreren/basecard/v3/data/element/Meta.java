/*
 * Holds one text-and-icon element of a card and prepares it after parsing. afterParser replaces
 * the icon URL with one looked up by icon_n, interns icon_class and post-processes each MetaSpan.
 * It then routes icon_url through a shared 128-entry LRU cache, so equal URLs end up as one String
 * instance. The first no-argument construction that finds an app context registers an
 * application-wide callback that empties that cache on low memory. The icon style set is cached in
 * a transient field and refreshed by getIconStyleSet, parserStyle or preloadStyleSet. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order.
 */
package org.velreren.basecard.v3.data.element;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.annotations.SerializedName;
import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.style.Style;
import org.velreren.basecard.v3.style.StyleSet;
import org.velreren.basecard.v3.style.StyleSetProvider;
import org.velreren.basecard.v3.style.text.RichText;

@Keep
public class Meta extends Element implements Parcelable, Serializable, Cloneable {
    static long serialVersionUID = 0x1L;

    public static Parcelable.Creator<Meta> CREATOR = new Parcelable.Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta(in);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
    public String text;
    public String extra_type;
    /**
     * Parceled as an entry count followed by key and value strings for each entry.
     */
    public Map<String, String> extra_attrs;
    public String icon_class;
    // 图标的URL，解析的时候会填充。
    public String icon_url;
    // 图标的名字，有这个字段之后，会据此查找并替换icon_url。
    @SerializedName(value = "icon_n", alternate = {"n"})
    public String icon_n;
    public int icon_pos;
    /**
     * Not parceled or serialized, so after either round trip it is null until one of the style
     * methods rebuilds it.
     */
    transient StyleSet iconStyleSet;
    public transient RichText richText;
    @SerializedName(value = "icon_show_control", alternate = {"icon_style"})
    public Style icon_style;
    @SerializedName("spans")
    public List<MetaSpan> metaSpanList;
    /**
     * Shared by all instances; it maps a URL to the first String instance seen with that value and
     * keeps at most 128 entries.
     */
    static LruCache<String, String> ICON_URL_CACHE = new LruCache<>(128);

    /**
     * Static, so the low-memory hook is registered only while this is still null; the Parcel
     * constructor never registers it.
     */
    static ComponentCallbacks sComponentCallbacks;

    public Meta() {
        Context application = CardStatics.getAppContext();
        // With no app context yet, nothing is registered and a later no-argument construction
        // tries again.
        if (sComponentCallbacks == null && application != null) {
            application = (Application) application.getApplicationContext();
            sComponentCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {}
                @Override
                public void onLowMemory() {
                    // Only the URL cache is dropped; later afterParser calls refill it.
                    ICON_URL_CACHE.evictAll();
                }
            };
            ((Application) application).registerComponentCallbacks(sComponentCallbacks);
        }
    }

    public Meta(Parcel in) {
        super(in);
        this.text = in.readString();
        this.extra_type = in.readString();
        // A map written as null was sent with count 0, so it comes back as an empty HashMap rather
        // than null.
        int length = in.readInt();
        this.extra_attrs = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            String key = in.readString();
            String value = in.readString();
            this.extra_attrs.put(key, value);
        }
        this.icon_class = in.readString();
        this.icon_url = in.readString();
        this.icon_n = in.readString();
        this.icon_pos = in.readInt();
        // A span list written as null comes back null, and richText is not carried across.
        this.metaSpanList = in.createTypedArrayList(MetaSpan.CREATOR);
        this.style = in.readParcelable(Style.class.getClassLoader());
        this.icon_style = in.readParcelable(Style.class.getClassLoader());
    }

    @Override
    public void afterParser() {
        // The name lookup wins over the parsed icon_url only when it yields a non-empty URL; with
        // no app context the parsed value stays.
        if (!StringUtils.isEmpty(icon_n)) {
            if (CardStatics.getAppContext() != null) {
                String img = CardStatics.getIconUrlByName(icon_n);
                if (!StringUtils.isEmpty(img)) {
                    icon_url = img;
                }
            }
        }

        super.afterParser();
        if (icon_class != null) {
            // Interning lets repeated class names share one instance.
            icon_class = icon_class.intern();
        }
        if (metaSpanList != null) {
            int size = metaSpanList.size();
            for (int i = 0; i < size; i++) {
                metaSpanList.get(i).afterParser();
            }
        }

        // 复用相同的图标URL字符串实例
        if (!TextUtils.isEmpty(icon_url)) {
            // The first Meta with a given URL stores its own string; a second Meta parsed with an
            // equal URL takes the first one's instance instead of keeping its copy.
            String iconUrl = ICON_URL_CACHE.get(icon_url);
            if (TextUtils.isEmpty(iconUrl)) {
                ICON_URL_CACHE.put(icon_url, icon_url);
            } else {
                icon_url = iconUrl;
            }
        }

    }
    @Override
    public Meta clone() throws CloneNotSupportedException {
        return (Meta) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.text);
        out.writeString(this.extra_type);
        out.writeInt(this.extra_attrs == null ? 0 : this.extra_attrs.size());
        if (this.extra_attrs != null) {
            for (Map.Entry<String, String> entry : this.extra_attrs.entrySet()) {
                out.writeString(entry.getKey());
                out.writeString(entry.getValue());
            }
        }
        out.writeString(this.icon_class);
        out.writeString(this.icon_url);
        out.writeString(this.icon_n);
        out.writeInt(this.icon_pos);
        // Must stay in step with the reads in the Parcel constructor, including the
        // count-then-pairs layout of extra_attrs.
        out.writeTypedList(metaSpanList);
        out.writeParcelable(this.style, flags);
        out.writeParcelable(this.icon_style, flags);
    }

    public StyleSet getIconStyleSet(StyleSetProvider styleSetProvider) {
        // Rebuilt when missing or outdated; if obtainStyleSet returns null, the old set is
        // returned, even an outdated one.
        if (iconStyleSet == null || iconStyleSet.isOutdated()) {
            StyleSet set = obtainStyleSet(styleSetProvider, icon_class);
            if (set != null) {
                iconStyleSet = set;
            }
        }
        return iconStyleSet;
    }

    public String getIconUrl() {
        return icon_url;
    }

    public void setIconUrl(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * 当前的文字、MetaSpan和图标URL都为空的话，则认为是空的。
     */
    public boolean isEmpty() {
        // An icon name without a resolved URL still counts as empty.
        return isEmptyText() && TextUtils.isEmpty(getIconUrl());
    }

    public boolean isEmptyText() {
        return TextUtils.isEmpty(text) && CardUtils.isEmptyList(metaSpanList);
    }

    @Override
    public void parserStyle() {
        super.parserStyle();
        if (icon_style != null) {
            // The converted set replaces the cached one only when it is non-null, and update runs
            // on the new set.
            StyleSet styleSet = icon_style.convert(iconStyleSet);
            if (styleSet != null) {
                iconStyleSet = styleSet;
                iconStyleSet.update();
            }
        }
    }

    @Override
    public void preloadStyleSet(StyleSetProvider styleSetProvider) {
        super.preloadStyleSet(styleSetProvider);
        // Unlike getIconStyleSet, this overwrites the cached set even when the provider yields
        // null.
        iconStyleSet = obtainStyleSet(styleSetProvider, icon_class);
    }
}
