/*
 * Models an image element with a normal URL, an optional Wi-Fi URL and a map of marks keyed by
 * name. After the base post-parse steps, it turns a "w:h" show-control ratio into width and height
 * styles on its item style set. Its Parcel format appends the URLs, n, the mark count and pairs,
 * and default_image after the Element data, in the same order for reading and writing.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.exception.CardException;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.NetworkUtils;
import org.velreren.basecard.v3.style.attribute.WidthStyle;
import org.velreren.basecard.v3.style.attribute.HeightStyle;

@Keep
public class Image extends Element implements Parcelable, Serializable {

    public String url;

    @SerializedName(value = "url_wifi")
    public String urlWifi;


    public Map<String, Mark> marks;

    public int n;


    public int default_image;

    public Image() {
    }

    public Image(Parcel in) {
        super(in);

        url = in.readString();
        urlWifi = in.readString();

        n = in.readInt();

        int size = in.readInt();
        // As in Element, a null marks map returns from a Parcel as an empty map.
        marks = new HashMap<>(size);

        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Mark mark = in.readParcelable(Mark.class.getClassLoader());

            marks.put(key, mark);
        }

        default_image = in.readInt();
    }

    @Override
    public void afterParser() {
        // The base steps must run first so that itemStyleSet has already been built from style
        // before the ratio is applied.
        super.afterParser();
        ShowControl ratioControl = show_control;
        if (ratioControl != null && ratioControl.ratio != null) {
            String[] split = ratioControl.ratio.split(":");
            // Only a ratio with exactly two parts is used; "16:9:1" or "16" is ignored. Unparsable
            // parts become -1.
            if (split.length == 2) {
                float w = StringUtils.parseFloat(split[0], -1.0f);
                float h = StringUtils.parseFloat(split[1], -1.0f);
                if (itemStyleSet != null) {
                    try {
                        // Works on the result of copy. In debug builds a clone failure is
                        // rethrown; otherwise the original set is edited.
                        itemStyleSet = itemStyleSet.copy();
                    } catch (CloneNotSupportedException e) {
                        if (CardStatics.isDebug()) {
                            throw new CardException(e);
                        }
                    }
                    WidthStyle width = itemStyleSet.getWidth();
                    HeightStyle height = itemStyleSet.getHeight();
                    // Sizes are added only when both parts are positive, and each only when no
                    // explicit size is already set. For "16:9", width becomes about 177.8vw and
                    // height becomes 56.25vh.
                    if (h > 0 && w > 0) {
                        if (width == null) {
                            WidthStyle.getParser().parse(itemStyleSet, "width", String.valueOf(w / h * 100f) + "vw");
                        }
                        if (height == null) {
                            HeightStyle.getParser().parse(itemStyleSet, "height", String.valueOf(h / w * 100f) + "vh");
                        }
                    }
                    // Runs even when no size was added, whenever a style set exists.
                    itemStyleSet.update();
                }
            }
        }
    }

    public static Creator<Image> CREATOR = new Creator<Image>() {
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(url);
        dest.writeString(urlWifi);

        dest.writeInt(n);

        dest.writeInt(marks == null ? 0 : marks.size());

        if (marks != null) {
            for (Map.Entry<String, Mark> e : marks.entrySet()) {

                dest.writeString(e.getKey());
                dest.writeParcelable(e.getValue(), flags);
            }
        }

        dest.writeInt(default_image);
    }


    public String getUrl() {
        // Prefers the Wi-Fi URL only while on Wi-Fi and when it is non-empty; otherwise returns
        // url, which may be null.
        if (NetworkUtils.isWifi(CardStatics.getAppContext()) && !TextUtils.isEmpty(urlWifi)) {
            return urlWifi;
        } else {
            return url;
        }
    }

    /**
     * Checks the URL chosen for the current network, so the result can change with connectivity.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getUrl())
                && item_class == null
                && background == null;
    }
}
