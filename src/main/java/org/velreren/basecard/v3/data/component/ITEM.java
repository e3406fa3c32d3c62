package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.event.Event;

/**
 * An item of a card (a block, a category group): its events by name and its key-value pairs.
 * Subclasses parcel their own fields after these.
 */
@Keep
public abstract class ITEM implements Parcelable, Serializable {

    static long serialVersionUID = 1L;

    public Map<String, Event> actions;

    @SerializedName(value = "kv_pair", alternate = {"other"})
    public Map<String, String> other;

    /** The card holding this item; set when the card is parsed. */
    public transient Card card;

    public ITEM() {
    }

    /** Reads in writeToParcel's order: event count and key/event pairs, then the key-value pairs. */
    public ITEM(Parcel in) {
        int size = in.readInt();
        if (size >= 0) {
            actions = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                actions.put(key, (Event) in.readParcelable(Event.class.getClassLoader()));
            }
        }
        size = in.readInt();
        if (size >= 0) {
            other = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                String key = in.readString();
                other.put(key, in.readString());
            }
        }
    }

    /** Runs after JSON parsing. */
    public void afterParser() {
        if (actions != null) {
            for (Event event : actions.values()) {
                if (event != null) {
                    event.afterParser();
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (actions == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(actions.size());
            for (Map.Entry<String, Event> e : actions.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeParcelable(e.getValue(), flags);
            }
        }
        if (other == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(other.size());
            for (Map.Entry<String, String> e : other.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeString(e.getValue());
            }
        }
    }
}
