/*
 * Base data for card elements parsed from JSON by Gson. After parsing, afterParser resolves
 * background resource keys, interns repeated strings, prepares each action event and converts any
 * inline style into a StyleSet. When no style set exists yet, getStyleSet fetches one lazily from
 * a provider using item_class as the key. Element also writes its class, id, actions, background
 * and show control to a Parcel, which subclasses extend by calling super first and appending their
 * own fields.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.ScreenTool;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.component.ITEM;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.data.style.Style;
import org.velreren.basecard.v3.style.StyleSetProvider;
import org.velreren.basecard.v3.style.StyleAware;
import org.velreren.basecard.v3.style.StyleSet;

@Keep
public abstract class Element implements Parcelable, Serializable, StyleAware {

    {
        // Instance initializer runs before any constructor body, so every element starts with
        // measurement sampling off.
        displayMeasureSample = false;
    }


    public Element() {
    }

    /**
     * Reads item_class, id, an action count, that many key and Event pairs, then background and
     * show_control. The kv pairs, style and transient fields are not restored and stay null.
     */
    public Element(Parcel in) {

        item_class = in.readString();
        id = in.readString();

        int size = in.readInt();
        // A null actions map is written as count 0, so after a round trip it comes back as an
        // empty HashMap, not null.
        actions = new HashMap<>(size);

        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Event action = in.readParcelable(Event.class.getClassLoader());

            actions.put(key, action);
        }

        background = in.readParcelable(Background.class.getClassLoader());
        show_control = in.readParcelable(ShowControl.class.getClassLoader());
    }

    @Keep
    public static class ShowControl implements Parcelable, Serializable {

        public String ratio;

        public ShowControl() {
        }

        public ShowControl(Parcel in) {
            ratio = in.readString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            ShowControl that = (ShowControl) o;

            return ratio != null ? ratio.equals(that.ratio) : that.ratio == null;

        }

        @Override
        public int hashCode() {
            return ratio != null ? ratio.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ShowControl{" +
                    "ratio='" + ratio + '\'' +
                    '}';
        }

        public static Creator<ShowControl> CREATOR = new Creator<ShowControl>() {
            public ShowControl createFromParcel(Parcel source) {
                return new ShowControl(source);
            }

            public ShowControl[] newArray(int size) {
                return new ShowControl[size];
            }
        };

        /**
         * True only when ratio is non-null and non-empty.
         */
        boolean valid() {
            return !TextUtils.isEmpty(ratio);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ratio);
        }
    }

    @Keep
    public static class Background implements Parcelable, Serializable {

        String url = null;

        String url_3x = null;
        String url_9 = null;

        public String need_blur;

        // key resolved to a url in afterParser
        String n;

        public boolean isNinePatch() {
            return StringUtils.isNotEmpty(url_9);
        }

        /**
         * Picks a URL in priority order: the nine-patch URL, then by screen width when both plain
         * and 3x exist, then url, then url_3x (which may be null). For example, with url and
         * url_3x both set, a 720-pixel-wide screen gets url and a 1440-pixel one gets url_3x.
         */
        public String getUrl() {
            if (StringUtils.isNotEmpty(url_9)) {
                return url_9;
            } else if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(url_3x)) {
                if (ScreenTool.getWidth(CardStatics.getContext()) < 1080) {
                    return url;
                } else {
                    return url_3x;
                }
            } else if (StringUtils.isNotEmpty(url)) {
                return url;
            } else {
                return url_3x;
            }
        }


        public Background() {
        }

        /**
         * Reads url, url_3x, url_9 and need_blur in the same order writeToParcel writes them.
         */
        public Background(Parcel in) {
            // The resource key n is not parcelled, so it must already have been resolved into url
            // before parcelling.
            url = in.readString();
            url_3x = in.readString();
            url_9 = in.readString();
            need_blur = in.readString();
        }

        public static Creator<Background> CREATOR = new Creator<Background>() {
            public Background createFromParcel(Parcel source) {
                return new Background(source);
            }

            public Background[] newArray(int size) {
                return new Background[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(url_3x);
            dest.writeString(url_9);
            dest.writeString(need_blur);
        }
    }

    /**
     * Gson accepts any of the listed class keys for this field.
     */
    @SerializedName(
            alternate = {"meta_class", "button_class", "mark_class", "span_class"},
            value = "image_class"
    )
    public String item_class;

    public String id;

    @SerializedName(
            alternate = {"image_show_control"},
            value = "show_control"
    )
    public ShowControl show_control;

    @SerializedName(
            alternate = {"kvpairs"},
            value = "kv_pair"
    )
    public Map<String, String> other;

    @SerializedName("bg_img")
    public Background background;

    /**
     * Event handlers keyed by names such as "click_event".
     */
    public Map<String, Event> actions;

    public transient ITEM item;
    public transient Object parentNode;

    @SerializedName(
            alternate = {"style"},
            value = "mark_show_control"
    )
    public Style style;

    /**
     * Transient, so it is rebuilt after deserialization by parserStyle or getStyleSet.
     */
    transient StyleSet itemStyleSet;

    /**
     * Must run once after Gson fills the fields and before styles are read.
     */
    public void afterParser() {

        if (background != null) {
            // A resource key overrides url only when a context exists and the key resolves to a
            // non-empty URL; otherwise url is kept. Interning happens only on the branch without a
            // key.
            if (!TextUtils.isEmpty(background.n) && CardStatics.getContext() != null) {
                String url = CardStatics.getResourceUrl(background.n);
                if (!TextUtils.isEmpty(url)) {
                    background.url = url;
                }
            } else if (background.url != null) {
                background.url = background.url.intern();
            }
        }

        if (item_class != null) {
            item_class = item_class.intern();
        }

        if (actions != null) {
            for (Map.Entry<String, Event> e : actions.entrySet()) {
                // Every action value must be non-null, since each one is prepared in place.
                e.getValue().afterParser();
            }
        }

        // Runs last so style conversion sees the fully prepared element; subclasses may override
        // it.
        parserStyle();
    }

    public void parserStyle() {
        if (style != null) {
            // Converts on top of any existing set; a null result leaves the previous set in place.
            StyleSet styleSet = style.convert(itemStyleSet);
            if (styleSet != null) {
                itemStyleSet = styleSet;
                itemStyleSet.update();
            }
        }
    }

    @Override
    public StyleSet getStyleSet(StyleSetProvider styleSetProvider) {
        // Refetches when missing or outdated. If the provider returns null, the old set, possibly
        // outdated, is still returned.
        if (itemStyleSet == null || itemStyleSet.isOutdated()) {
            StyleSet styleSet = obtainStyleSet(styleSetProvider, item_class);
            if (null != styleSet) {
                itemStyleSet = styleSet;
            }
        }
        return itemStyleSet;
    }

    public StyleSet obtainStyleSet(StyleSetProvider styleSetProvider, String style_key) {
        return StyleSetProvider.obtainStyleSet(styleSetProvider, style_key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(item_class);
        dest.writeString(id);

        // The count goes first so the reader knows how many key and event pairs follow.
        dest.writeInt(actions == null ? 0 : actions.size());


        if (actions != null) {
            for (Map.Entry<String, Event> e : actions.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeParcelable(e.getValue(), flags);
            }
        }

        dest.writeParcelable(background, flags);
        dest.writeParcelable(show_control, flags);
    }

    /**
     * Returns null when there are no actions or the key is absent.
     */
    public Event getEvent(String key) {
        Event event;
        if (CardUtils.isNullOrEmpty(actions)) {
            event = null;
        } else {
            event = actions.get(key);
        }

        return event;
    }

    public Event getClickEvent() {
        return getEvent("click_event");
    }

    public Event getDoubleClickEvent() {
        return getEvent("db_click_event");
    }

    public Event getLongClickEvent() {
        return getEvent("long_click_event");
    }

    public Event getSlideEvent() {
        return getEvent("slide_event");
    }

    public boolean displayMeasureSample;

    public String getTypeName() {
        // Uses the runtime subclass name, for example "image" for Image.
        return getClass().getSimpleName().toLowerCase();
    }

    /**
     * Creates an insertion-ordered map on first use and returns the value previously stored under
     * the key, or null.
     */
    public String setValue(String key, String value) {
        if (other == null) {
            other = new LinkedHashMap<>();
        }
        return other.put(key, value);
    }

    public String getVauleFromKv(String key) {
        String value = null;
        if (other != null) {
            value = other.get(key);
        }
        return value;
    }

    public void preloadStyleSet(StyleSetProvider styleSetProvider) {
        // Overwrites unconditionally, even with null, unlike getStyleSet.
        itemStyleSet = obtainStyleSet(styleSetProvider, item_class);
    }
}
