/*
 * Models one block of a card: ids, element lists (metas, images, buttons, videos), statistics,
 * show control and an inline style, filled from JSON through Gson names and carried across
 * parcels. After parsing, afterParser applies the inline style and the show-control background
 * colour to the cached StyleSet, which getStyleSet later serves and refreshes from a
 * StyleSetProvider when it is missing or outdated. Events are looked up by fixed keys in the
 * inherited actions map, extra key/value pairs go into the inherited other map, and a transient
 * PingbackAttachInfo records per-tag seen state. Parcel data follows ITEM's own fields, in one
 * order shared by the Parcel constructor and writeToParcel.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.analytics.attach.PingbackAttachInfo;
import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.element.AuxElement;
import org.velreren.basecard.v3.data.element.Button;
import org.velreren.basecard.v3.data.element.Element;
import org.velreren.basecard.v3.data.element.Image;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.data.element.Video;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.data.statistics.BlockStatistics;
import org.velreren.basecard.v3.data.statistics.EventStatistics;
import org.velreren.basecard.v3.data.statistics.Statistical;
import org.velreren.basecard.v3.data.style.Style;
import org.velreren.basecard.v3.style.StyleSet;
import org.velreren.basecard.v3.style.StyleSetProvider;
import org.velreren.basecard.v3.style.registry.StyleRegistry;

@Keep
public class Block extends ITEM implements Parcelable, Serializable, Statistical.Provider
{
    static long serialVersionUID = 1L;

    static String TAG = "Block";

    /**
     * Parcel factory that TopBanner and BottomBanner pass to createTypedArrayList. Only
     * createFromParcel and newArray belong to the Creator contract.
     */
    public static Creator<Block> CREATOR = new Creator<Block>()
    {
        public Block createBlock(Parcel in)
        {
            return new Block(in);
        }

        public Block[] createBlockArray(int size)
        {
            return new Block[size];
        }

        @Override
        public Block createFromParcel(Parcel in)
        {
            return new Block(in);
        }

        @Override
        public Block[] newArray(int size)
        {
            return new Block[size];
        }
    };

    public String block_id;
    public int block_type;
    public int is_default;
    /**
     * Gson fills this from JSON key "statistics", and getStatistics returns it for the
     * Statistical.Provider contract.
     */
    @SerializedName("statistics")
    public BlockStatistics blockStatistics;
    @SerializedName("metas")
    public List<Meta> metaItemList;
    @SerializedName("images")
    public List<Image> imageItemList;
    @SerializedName("buttons")
    public List<Button> buttonItemList;
    @SerializedName("videos")
    public List<Video> videoItemList;

    /**
     * These three button groupings are transient and are not parcelled, so neither serialization
     * path carries them.
     */
    public transient ArrayList<List<Button>> buttonItemArray;
    public transient LinkedHashMap<String, List<Button>> buttonItemMap;
    public transient Map<String, List<AuxElement>> followButtonItemMap;


    /**
     * Transient and false by default, and it is carried over neither a parcel nor serialization.
     */
    public transient boolean local_build_failed = false;

    public boolean displayMeasureSample = false;

    /**
     * Gson fills this from "block_class". It is the name passed to the StyleSetProvider when the
     * block's StyleSet is resolved.
     */
    @SerializedName("block_class")
    public String item_class;

    public ShowControl show_control;

    /**
     * Cache shared by getStyleSet, preloadStyleSet, parserStyle and afterParser. Because it is
     * transient, a deserialized block starts with null here, and getStyleSet fetches the set
     * again.
     */
    transient StyleSet itemStyleSet;

    public String online_layout;

    public Style style;

    public Block()
    {

    }

    /**
     * Reads ITEM's fields first, then this class's fields in the order writeToParcel writes them.
     * A new parcelled field must go at the same position in both methods.
     */
    public Block(Parcel in)
    {
        super(in);
        block_id = in.readString();
        block_type = in.readInt();
        is_default = in.readInt();
        blockStatistics = in.readParcelable(BlockStatistics.class.getClassLoader());
        metaItemList = in.createTypedArrayList(Meta.CREATOR);
        imageItemList = in.createTypedArrayList(Image.CREATOR);
        buttonItemList = in.createTypedArrayList(Button.CREATOR);
        videoItemList = in.createTypedArrayList(Video.CREATOR);
        item_class = in.readString();
        show_control = in.readParcelable(ShowControl.class.getClassLoader());
    }

    /**
     * Returns the cache unless it is null or reports isOutdated; in that case it asks the provider
     * again. If that lookup yields null, the old, possibly outdated, set is kept. The result is
     * therefore null only when nothing was cached and the lookup also gave null.
     */
    public StyleSet getStyleSet(StyleSetProvider styleSetProvider)
    {
        //检查下样式有没有变化,如果真的变了，那只能重新实例化一下了
        StyleSet itemStyleSet = this.itemStyleSet;
        if (itemStyleSet == null || itemStyleSet.isOutdated())
        {
            StyleSet styleSet = obtainStyleSet(styleSetProvider, item_class);
            if (styleSet != null)
                this.itemStyleSet = styleSet;
        }
        return this.itemStyleSet;
    }

    /**
     * Unlike getStyleSet, this overwrites the cache unconditionally, even with null when the
     * provider or class name is missing.
     */
    public void preloadStyleSet(StyleSetProvider styleSetProvider)
    {
        this.itemStyleSet = obtainStyleSet(styleSetProvider, item_class);
    }

    /**
     * Returns null when there is no provider or the class name is null or empty; otherwise the
     * provider decides the result.
     */
    public StyleSet obtainStyleSet(StyleSetProvider styleSetProvider, String className)
    {
        if (styleSetProvider != null && !TextUtils.isEmpty(className))
            return styleSetProvider.getStyleSet(className);
        return null;
    }

    /**
     * Must run after Gson has filled the fields. It calls ITEM's hook, applies the inline style to
     * the cached set, then gives the block its own copy of that set when show_control sets a
     * background colour.
     */
    @Override
    public void afterParser()
    {
        super.afterParser();
        //解析外部样式
        parserStyle();
        //解析内部样式
        ShowControl show_control = this.show_control;
        // The background override needs a cached set at this point. It is skipped unless a set was
        // preloaded or parserStyle produced one from style.
        if (show_control != null && !StringUtils.isEmpty(show_control.background_color) && itemStyleSet != null)
        {
            try
            {
                StyleRegistry rg = itemStyleSet.getStyleRegistry();
                String exclusiveStyle = show_control.background_color;
                // Clones only when there is no registry or the registry's exclusive style differs
                // from this colour, so a set already made for the colour is reused. For a set
                // named "b1" and colour "#fff", the clone is named "b1#fff".
                if (rg == null || !exclusiveStyle.equals(rg.getExclusiveStyle()))
                {
                    itemStyleSet = itemStyleSet.cloneWithName(itemStyleSet.getName() + exclusiveStyle);
                    // Registers background-color for the new clone on the shared StyleRegistry
                    // instance, which leaves the original set unchanged.
                    StyleRegistry.getInstance().putAttribute(itemStyleSet, "background-color", exclusiveStyle);
                }
            } catch (CloneNotSupportedException e)
            {
                // In debug builds the failure is rethrown as a CardException. Otherwise it is
                // logged and the block keeps the set it already had.
                if (org.velreren.basecard.common.statics.CardStatics.isDebug())
                {
                    throw new org.velreren.basecard.common.exception.CardException(e);
                } else
                {
                    CardLog.logException(TAG, e);
                }
            }
        }
    }

    /**
     * Converts the inline style against the current cache, which may be null. When conversion
     * yields a set, it replaces the cache and update is called on it; with no style or a null
     * result, the cache stays as it was.
     */
    void parserStyle()
    {
        if (style != null)
        {
            StyleSet ssl = style.convert(itemStyleSet);
            if (ssl != null)
            {
                itemStyleSet = ssl;
                itemStyleSet.update();
            }
        }
    }

    /**
     * Returns null when there is no show_control.
     */
    public String getLayoutName()
    {
        return show_control == null ? null : show_control.layout_name;
    }


    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    /**
     * Looks up the key in the inherited actions map and returns null when CardUtils.isNullOrEmpty
     * reports that map null or empty. The getters below use the fixed keys "click_event",
     * "db_click_event", "long_click_event" and "slide_event".
     */
    public Event getEvent(String key)
    {
        return CardUtils.isNullOrEmpty(this.actions) ? null : this.actions.get(key);
    }

    public Event getClickEvent()
    {
        return getEvent("click_event");
    }

    public Event getDoubleClickEvent()
    {
        return getEvent("db_click_event");
    }

    public Event getLongClickEvent()
    {
        return getEvent("long_click_event");
    }

    public Event getSlideEvent()
    {
        return getEvent("slide_event");
    }

    /**
     * Returns null when the block has no click event.
     */
    @Nullable
    public EventStatistics getClickEventStatistics()
    {
        Event e = getClickEvent();
        return e == null ? null : e.getStatistics();
    }


    @Override
    public BlockStatistics getStatistics()
    {
        return blockStatistics;
    }

    /**
     * Does nothing when the key or value is null or empty. Otherwise it creates the inherited
     * other map on first use and stores the pair, replacing any earlier value for that key.
     */
    public void setVaule2Other(String key, String value)
    {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
        {
            if (this.other == null)
            {
                this.other = new HashMap<>();
            }
            this.other.put(key, value);
        }
    }

    @Deprecated
    public void setVauleToOther(String key, String value)
    {
        setVaule2Other(key, value);
    }

    /**
     * Returns null when the other map was never created or has no entry for the key.
     */
    public String getValueFromOther(String key)
    {
        if (other != null)
        {
            return other.get(key);
        }
        return null;
    }

    /**
     * 这个方法写个接口写错了
     */
    @Deprecated
    public String getVauleFromOther(String key)
    {
        return getValueFromOther(key);
    }

    /**
     * 记录这个Block的 isSeen 状态
     */
    transient PingbackAttachInfo mPingbackAttachInfo;

    /**
     * The untagged forms pass a null tag to the tagged forms.
     */
    public boolean isSeen()
    {
        return isSeen(null);
    }

    public void setSeen(boolean isSeen)
    {
        setSeen(null, isSeen);
    }

    /**
     * Returns false until setSeen has created the info object; after that, the result depends on
     * whether the tag is present.
     */
    public boolean isSeen(@Nullable String tag)
    {
        return mPingbackAttachInfo != null && mPingbackAttachInfo.contains(tag);
    }

    /**
     * Seen state is the presence of the tag: marking it seen stores the tag with value 0, and
     * clearing it removes the tag. The info object is created on the first call, even when
     * clearing.
     */
    public void setSeen(@Nullable String tag, boolean isSeen)
    {
        if (mPingbackAttachInfo == null)
        {
            mPingbackAttachInfo = new PingbackAttachInfo();
        }
        if (isSeen)
        {
            mPingbackAttachInfo.put(tag, 0);
        } else
        {
            mPingbackAttachInfo.remove(tag);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes ITEM's fields first, then this class's fields in the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(block_id);
        dest.writeInt(block_type);
        dest.writeInt(is_default);
        dest.writeParcelable(blockStatistics, flags);
        dest.writeTypedList(metaItemList);
        dest.writeTypedList(imageItemList);
        dest.writeTypedList(buttonItemList);
        dest.writeTypedList(videoItemList);
        dest.writeString(item_class);
        dest.writeParcelable(show_control, flags);
    }

    @Override
    public String toString()
    {
        return "Block{" +
                "block_id='" + block_id + '\'' +
                ", block_type=" + block_type +
                ", is_default=" + is_default +
                ", blockStatistics=" + blockStatistics +
                ", metaItemList=" + metaItemList +
                ", imageItemList=" + imageItemList +
                ", buttonItemList=" + buttonItemList +
                ", videoItemList=" + videoItemList +
                ", buttonItemMap=" + buttonItemMap +
                ", item_class='" + item_class + '\'' +
                ", local_build_failed=" + local_build_failed +
                ", show_control=" + show_control +
                '}';
    }

    /**
     * Layout and background hints for a block. background_color drives the per-block style copy in
     * afterParser, and layout_name backs getLayoutName.
     */
    @Keep
    public static class ShowControl implements Parcelable, Serializable
    {
        public static Creator<ShowControl> CREATOR = new Creator<ShowControl>()
        {
            public ShowControl createShowControl(Parcel in)
            {
                return new ShowControl(in);
            }

            public ShowControl[] createShowControlArray(int size)
            {
                return new ShowControl[size];
            }

            @Override
            public ShowControl createFromParcel(Parcel in)
            {
                return new ShowControl(in);
            }

            @Override
            public ShowControl[] newArray(int size)
            {
                return new ShowControl[size];
            }
        };
        public String background_color;

        public String parent_background_color;
        public String layout_name;
        public String row_margin;
        @SerializedName(value = "bg_img")
        public Element.Background background;

        public String preload_key;

        public ShowControl()
        {
        }

        /**
         * Reads the four strings in the same order writeToParcel writes them.
         */
        public ShowControl(Parcel in)
        {
            background_color = in.readString();
            parent_background_color = in.readString();
            row_margin = in.readString();
            preload_key = in.readString();

        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(background_color);
            dest.writeString(parent_background_color);
            dest.writeString(row_margin);
            dest.writeString(preload_key);
        }

        @Override
        public String toString()
        {
            return "ShowControl{" +
                    "background_color='" + background_color + '\'' +
                    ", row_margin='" + row_margin + '\'' +
                    '}';
        }
    }
}
