package org.velreren.basecard.v3.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.component.BottomBanner;
import org.velreren.basecard.v3.data.component.TopBanner;
import org.velreren.basecard.v3.data.element.Element;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.data.element.MetaSpan;
import org.velreren.basecard.v3.data.statistics.CardStatistics;
import org.velreren.basecard.v3.data.statistics.Statistical;
import org.velreren.basecard.v3.layout.CardLayout;
import org.velreren.basecard.v3.style.StyleSetProvider;

/**
 * One card of a page: its blocks, the banners above and below them, its key-value pairs and
 * statistics. The page and the blocks are joined to the card after parsing.
 */
@Keep
public class Card implements Parcelable, Serializable, Statistical.Provider {

    static final long serialVersionUID = 1L;

    public String id;
    @SerializedName("blocks")
    public List<Block> blockList;
    @SerializedName("top_banner")
    public TopBanner topBanner;
    @SerializedName("bottom_banner")
    public BottomBanner bottomBanner;
    @SerializedName("statistics")
    public CardStatistics cardStatistics;
    @SerializedName("kv_pair")
    public Map<String, String> kvPair;
    public int has_top_bg;
    public int has_bottom_bg;

    /** The page holding this card. */
    public transient Page page;
    /** The rows the card is laid out in, when it names them itself. */
    public transient CardLayout card_layout;
    /** Values the app keeps with the card while it is shown (never sent or saved). */
    transient Map<String, Object> localTags;

    public Card() {
    }

    /** Reads in writeToParcel's order. */
    public Card(Parcel in) {
        id = in.readString();
        blockList = in.createTypedArrayList(Block.CREATOR);
        topBanner = in.readParcelable(TopBanner.class.getClassLoader());
        bottomBanner = in.readParcelable(BottomBanner.class.getClassLoader());
        cardStatistics = in.readParcelable(CardStatistics.class.getClassLoader());
        int size = in.readInt();
        if (size >= 0) {
            kvPair = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                kvPair.put(key, in.readString());
            }
        }
        has_top_bg = in.readInt();
        has_bottom_bg = in.readInt();
        afterParser();
    }

    /** Joins the banners and blocks to this card and lets each block finish its parsing. */
    public void afterParser() {
        if (topBanner != null) {
            topBanner.card = this;
        }
        if (bottomBanner != null) {
            bottomBanner.card = this;
        }
        if (blockList != null) {
            StyleSetProvider theme = page == null ? null : page.getTheme();
            for (Block block : blockList) {
                if (block != null) {
                    block.card = this;
                    block.preloadStyleSet(theme);
                    block.afterParser();
                    afterParser(block, block.metaItemList, theme);
                    afterParser(block, block.imageItemList, theme);
                    afterParser(block, block.buttonItemList, theme);
                    afterParser(block, block.videoItemList, theme);
                }
            }
        }
    }

    /**
     * Joins a block's elements to it and reads their styles: each one's class style of the theme,
     * with its own style over it. The spans of a meta are joined to the meta.
     */
    static void afterParser(Block block, List<? extends Element> elements, StyleSetProvider theme) {
        if (elements == null) {
            return;
        }
        for (Element element : elements) {
            if (element == null) {
                continue;
            }
            element.item = block;
            element.parentNode = block;
            if (element instanceof Meta && ((Meta) element).metaSpanList != null) {
                for (MetaSpan span : ((Meta) element).metaSpanList) {
                    if (span != null) {
                        span.item = block;
                        span.parentNode = element;
                        span.preloadStyleSet(theme);
                    }
                }
            }
            element.preloadStyleSet(theme);
            element.afterParser();
        }
    }

    public String getVauleFromKv(String key) {
        return kvPair == null ? null : kvPair.get(key);
    }

    public void putLocalTag(String key, Object value) {
        if (localTags == null) {
            localTags = new HashMap<>();
        }
        localTags.put(key, value);
    }

    /** The value kept under the key, null when there is none or it is of another type. */
    public <T> T getLocalTag(String key, Class<T> type) {
        Object value = localTags == null ? null : localTags.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Override
    public CardStatistics getStatistics() {
        return cardStatistics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeTypedList(blockList);
        dest.writeParcelable(topBanner, flags);
        dest.writeParcelable(bottomBanner, flags);
        dest.writeParcelable(cardStatistics, flags);
        if (kvPair == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(kvPair.size());
            for (Map.Entry<String, String> e : kvPair.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeString(e.getValue());
            }
        }
        dest.writeInt(has_top_bg);
        dest.writeInt(has_bottom_bg);
    }

    @Override
    public String toString() {
        return "Card{id='" + id + "', blocks=" + (blockList == null ? 0 : blockList.size()) + "}";
    }

    public static Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel source) {
            return new Card(source);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
