/*
 * Describes the action a gesture triggers and moves it, with its nested Data, through Android
 * Parcels and Java serialization. Gson fills the fields from JSON, afterParser is then called to
 * intern the URL, and getDataString reads any Data field by its name through reflection. The
 * Parcel constructors of Event and Data read values in exactly the order their writeToParcel
 * writes them, so each pair must change together.
 */
package org.velreren.basecard.v3.data.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.data.statistics.EventStatistics;

/**
 * What a click (or another gesture) on a block or element does: its action type, the data the
 * action needs, and the statistics sent with it.
 */
@Keep
public class Event implements Parcelable, Serializable {

    static long serialVersionUID = 1L;

    public int action_type;
    public int sub_type;
    public String txt;
    public Data data;
    @SerializedName("statistics")
    public EventStatistics eventStatistics;

    public Event() {
    }

    /** Reads in writeToParcel's order. */
    public Event(Parcel in) {
        // Reads must follow writeToParcel's order field for field; a parcel carries no names, so
        // swapping two reads would put sub_type's value into action_type.
        action_type = in.readInt();
        sub_type = in.readInt();
        txt = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
        eventStatistics = in.readParcelable(EventStatistics.class.getClassLoader());
    }

    /** The value of the data's field of that JSON name, or null when it has none. */
    public String getDataString(String key) {
        // No data or no key gives null without the reflective lookup.
        if (data == null || key == null) {
            return null;
        }
        try {
            // getField finds a public field by its Java name, so getDataString("url") returns
            // data.url, while an unknown key such as "foo" throws NoSuchFieldException and returns
            // null below.
            Object value = Data.class.getField(key).get(data);
            // An unset field gives null rather than the text "null" that String.valueOf would
            // make.
            return value == null ? null : String.valueOf(value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    public EventStatistics getStatistics() {
        return eventStatistics;
    }

    /** Runs after JSON parsing; interns the URL that many events of a page share. */
    public void afterParser() {
        if (data != null && data.url != null) {
            // intern hands back the pooled String equal to this one, so events parsed with the
            // same URL hold a single object and the copies Gson made can be collected.
            data.url = data.url.intern();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action_type);
        dest.writeInt(sub_type);
        dest.writeString(txt);
        // A null data or statistics is written as a null marker, and readParcelable returns null
        // for it.
        dest.writeParcelable(data, flags);
        dest.writeParcelable(eventStatistics, flags);
    }

    @Override
    public String toString() {
        return "Event{action_type=" + action_type + ", sub_type=" + sub_type + ", data=" + data + "}";
    }

    /**
     * Android looks up this static field by name to rebuild an Event from a parcel.
     */
    public static Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /** The values an action reads. */
    @Keep
    public static class Data implements Parcelable, Serializable {

        static long serialVersionUID = 1L;

        public String id;
        public String card_id;
        public String url;
        public String skinid;
        public String proper_title;
        public String entity_url;
        public String prompt_description;
        public String thumbnail_url;
        /** The video preview's request of the block (a JSON object). */
        public String preview_param;
        public String title;
        public String support_horizontal;
        public String support_single;
        public String support_ls_rec;
        public String from_category_id;

        public Data() {
        }

        /**
         * Reads the fourteen strings in writeToParcel's order; a new field must be added at the
         * same place in both.
         */
        public Data(Parcel in) {
            id = in.readString();
            card_id = in.readString();
            url = in.readString();
            skinid = in.readString();
            proper_title = in.readString();
            entity_url = in.readString();
            prompt_description = in.readString();
            thumbnail_url = in.readString();
            preview_param = in.readString();
            title = in.readString();
            support_horizontal = in.readString();
            support_single = in.readString();
            support_ls_rec = in.readString();
            from_category_id = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(card_id);
            dest.writeString(url);
            dest.writeString(skinid);
            dest.writeString(proper_title);
            dest.writeString(entity_url);
            dest.writeString(prompt_description);
            dest.writeString(thumbnail_url);
            dest.writeString(preview_param);
            dest.writeString(title);
            dest.writeString(support_horizontal);
            dest.writeString(support_single);
            dest.writeString(support_ls_rec);
            dest.writeString(from_category_id);
        }

        @Override
        public String toString() {
            // Shows only id and url, which Event.toString embeds.
            return "Data{id='" + id + "', url='" + url + "'}";
        }

        public static Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
