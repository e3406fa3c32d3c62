/*
 * Holds one parsed page response: request code and serial, page-level base data, the card list,
 * pop-up cards and a free-form key/value map, and derives further state from them on demand. After
 * JSON parsing, afterParser turns the "visual_effect" kv entry into a per-position lookup stored
 * in the tag map. The associate-feed rule and the theme are computed on first request and kept in
 * transient fields. Statistics and layout name come from PageBase, and the cache timestamp comes
 * from PageBase when it is present. Parcel support writes a fixed subset of fields in an order
 * that the Parcel constructor reads back identically.
 */
package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.analytics.attach.PingbackAttachInfo;
import org.velreren.android.analytics.attach.PingbackAttachable;
import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.config.CardSwitch;
import org.velreren.basecard.common.pingback.PingbackBatchIndexed;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.effect.VisualEffect;
import org.velreren.basecard.v3.data.statistics.PageStatistics;
import org.velreren.basecard.v3.data.statistics.Statistical;
import org.velreren.basecard.v3.data.style.Updatable;
import org.velreren.basecard.v3.data.trace.DataTraceMark;
import org.velreren.basecard.v3.layout.LayoutConfig;
import org.velreren.basecard.v3.parser.json.ArgSerializer;
import org.velreren.basecard.v3.style.StyleSetManager;
import org.velreren.basecard.v3.style.StyleSetProvider;

@Keep
public class Page implements Parcelable, Serializable, PingbackAttachable, PingbackBatchIndexed,
        Statistical.StatisticsProvider, org.velreren.net.cache.CacheTimestampAware
{
    static final long                       serialVersionUID = 1L;
    public String                           code;
    public String                           req_sn;
    /**
     * Filled from the JSON key "kv_pair"; getVauleFromKv, afterParser and getAssociateFeedRule all
     * read from this map.
     */
    @SerializedName("kv_pair")
    public Map<String, String>              other;
    @SerializedName("base")
    public PageBase                         pageBase;
    @SerializedName("cards")
    public List<Card>                       cardList;
    @Deprecated
    public KvPair                           kvPair;

    DataTraceMark                           dataTrace;
    public List<Card>                       pop_cards; //pop card

    /**
     * The transient fields below are skipped by Java serialization and are not written to the
     * Parcel either, so a restored copy starts with them null or zero.
     */
    transient public String                 request_url;
    public List<Object>                     actions          = new ArrayList<>(8);
    /**
     * Cache for getAssociateFeedRule; null means not yet parsed, empty input, or a failed parse.
     */
    transient List<Pair<Double, Double>>    mAssociateFeedRule;
    /**
     * Used for the cache timestamp only while pageBase is null.
     */
    transient long                          cacheTimeStamp;
    transient PingbackAttachInfo            mAttach;
    /**
     * Created by the first setTag; until then getTag and removeTag just return null.
     */
    transient HashMap<String, Object>       mTagMap;// other tag data
    /**
     * Cached by getTheme; once set it is not recomputed, even if pageBase or its styles change
     * later.
     */
    transient StyleSetProvider              mTheme;
    /**
     * String-only map, created lazily and kept separate from mTagMap.
     */
    transient Map<String,String>            localTags;

    /**
     * Meant to run once parsing is done, since the lookup it builds is read later through
     * getTag("visual_effect"); with no kv map, or no entry, no tag is set.
     */
    public void afterParser() {
        if (other == null) {
            return;
        }

        String vfxStr = other.get("visual_effect");
        if (vfxStr != null) {
            VisualEffect[] visualEffects = ArgSerializer.getInstance().fromJson(vfxStr, VisualEffect[].class);
            if (visualEffects != null) {
                // map every position of each effect's range to that effect
                SparseArray<VisualEffect> array = new SparseArray<>();
                // Ranges are inclusive, and later effects overwrite earlier ones at shared
                // positions. For example, A covering 0–2 and B covering 2–3 give 0→A, 1→A, 2→B,
                // 3→B. An effect whose start is greater than its end adds nothing.
                for (VisualEffect item : visualEffects) {
                    for (int pos = item.start; pos <= item.end; pos++) {
                        array.put(pos, item);
                    }
                }
                setTag("visual_effect", array);
            }
        }

    }

    public String getLocalTag(String key) {
        return localTags == null ? null : localTags.get(key);
    }

    public void putLocalTag(String key, String value) {
        if (localTags == null) {
            localTags = new HashMap<>();
        }
        localTags.put(key, value);
    }

    public void setTag (String key,Object value) {
        if (mTagMap == null) {
            mTagMap = new HashMap<>();
        }
        mTagMap.put(key,value);
    }
    public Object getTag(String key) {
        return mTagMap == null ? null : mTagMap.get(key);
    }
    public Object removeTag(String key) {
        return mTagMap == null ? null : mTagMap.remove(key);
    }
    /**
     * Returns null both when the kv map is missing and when the key is absent.
     */
    public String getVauleFromKv(String key) {
        if (other != null) {
            return other.get(key);
        }
        return null;
    }

    /**
     * The first call resolves the theme through getPageTheme and later calls return that same
     * provider.
     */
    public StyleSetProvider getTheme() {
        if (mTheme != null) {
            return mTheme;
        }
        mTheme = getPageTheme(this);
        return mTheme;
    }

    /**
     * Uses the style set named by the first css entry of pageBase.latest_styles only when the
     * page-theme switch is on. In every other case, including a null page, a null first entry or a
     * name the manager yields null for, it falls back to LayoutConfig's default theme name.
     */
    public static StyleSetProvider getPageTheme(Page page) {
        StyleSetProvider styleSetProvider = null;
        if (CardSwitch.isPageThemeEnabled()
                && page != null
                && page.pageBase != null
                && page.pageBase.latest_styles != null
                && CardUtils.size(page.pageBase.latest_styles.css) > 0) {
            Updatable css = page.pageBase.latest_styles.css.get(0);
            if (css != null) {
                styleSetProvider = StyleSetManager.getInstance().getStyleSet(css.name);
            }
        }
        if (styleSetProvider == null) {
            styleSetProvider = StyleSetManager.getInstance().getStyleSet(LayoutConfig.getDefaultThemeName());
        }
        return styleSetProvider;
    }

    @Override
    public void attach(PingbackAttachInfo attachInfo) {
        mAttach = attachInfo;
    }

    /**
     * Always 0 for a page.
     */
    @Override
    public int getPingbackBatchIndex() {
        return 0;
    }

    @Nullable
    @Override
    public PingbackAttachInfo getAttach() {
        return mAttach;
    }

    public String getLayoutName() {
        if (pageBase != null) {
            return pageBase.getLayoutName();
        }
        return null;
    }

    /**
     * Parses the "associate_feed_rule" kv value, a JSON array of single-entry objects,
     * into (key, value) pairs. The result is cached.
     */
    public List<Pair<Double, Double>> getAssociateFeedRule() {
        if (mAssociateFeedRule != null) {
            return mAssociateFeedRule;
        }

        // An empty or missing value returns null without caching, so every later call looks at the
        // kv map again.
        String value = getVauleFromKv("associate_feed_rule");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(value);
            mAssociateFeedRule = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj.keys().hasNext()) {
                    String key = obj.keys().next();
                    Pair<Double, Double> sign =
                            new Pair<>(StringUtils.toDouble(key, 0.0), obj.optDouble(key));
                    mAssociateFeedRule.add(sign);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Dropping the partly filled list makes a malformed value return null and be parsed
            // again on the next call.
            mAssociateFeedRule = null;
        }
        return mAssociateFeedRule;
    }


    @Override
    public PageStatistics getStatistics() {
        if (pageBase != null) {
            return pageBase.getStatistics();
        }
        return null;
    }

    public List<Card> getCards() {
        return cardList;
    }

    @Override
    public String toString() {

        // Reports only the number of cards, not their contents.
        return "Page{" +
                "code='" + code + '\'' +
                ", req_sn='" + req_sn + '\'' +
                ", pageBase=" + pageBase +
                ", cardList=" + (cardList == null ? 0 : cardList.size()) +
                ", cacheTimeStamp=" + cacheTimeStamp +
                '}';
    }

    /**
     * Reads from pageBase whenever it exists. A value stored while pageBase was null stays in
     * cacheTimeStamp and is no longer returned once pageBase is set.
     */
    public long getCacheTimestamp() {
        return pageBase != null ? pageBase.getCacheTimestamp() : cacheTimeStamp;
    }

    @Override
    public void setCacheTimestamp(long timestamp) {
        // Writes to the same place getCacheTimestamp reads from, so a set followed by a get
        // returns the same value.
        if (pageBase != null) {
            pageBase.setCacheTimestamp(timestamp);
        } else {
            cacheTimeStamp = timestamp;
        }
    }

    public Page() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    public Page(Parcel in) {
        code = in.readString();
        req_sn = in.readString();
        pageBase         = in.readParcelable(PageBase.class.getClassLoader());
        cardList         = in.createTypedArrayList(Card.CREATOR);
        kvPair           = in.readParcelable(KvPair.class.getClassLoader());
        dataTrace        = in.readParcelable(DataTraceMark.class.getClassLoader());
        pop_cards        = in.createTypedArrayList(Card.CREATOR);
    }

    public DataTraceMark getDataTraceMark() {
        return dataTrace;
    }

    public void setDataTraceMark(DataTraceMark dataTraceMark) {
        this.dataTrace = dataTraceMark;
    }

    /**
     * Returns an empty string rather than null when pageBase is absent, unlike getLayoutName.
     */
    public String getPageName() {
        if (pageBase != null) {
            return pageBase.page_name;
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The kv map, request_url, tags and other transient state are not written. A copy built from
     * the Parcel has them at their defaults, with actions as the empty list from its initializer.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(req_sn);
        dest.writeParcelable(pageBase, flags);
        dest.writeTypedList(cardList);
        dest.writeParcelable(kvPair, flags);
        dest.writeParcelable(dataTrace, flags);
        dest.writeTypedList(pop_cards);
    }

    public static Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
