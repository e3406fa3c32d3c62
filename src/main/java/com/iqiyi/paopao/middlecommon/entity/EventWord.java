/*
 * Describes one event word: id, name, icon, type, heat value, and today-hot and valid flags. It is
 * built from a server JSONObject, turned back into one or into a string with the same keys held in
 * the static constants, and moved as a Parcel or by Java serialization.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/*{“eventId”: 123, //事件id
        “eventTodayHot”: true, //事件是否今日热门
        “eventHotNum”: 123, //事件热度值
        “eventIcon”: "xxx", //事件角标
        “eventName”: "xxx", //事件名
        “eventType”: 0, //事件类型
        “eventValid”: true, //事件是否有效}*/
public class EventWord implements Parcelable, Serializable {
    /**
     * The seven key names are shared by the JSON constructor and getJsonObj, so renaming one
     * changes both directions at once.
     */
    static String EVENT_ID = "eventId";
    static String EVENT_TODAY_HOT = "eventTodayHot";
    static String EVENT_HOT_NUM = "eventHotNum";
    static String EVENT_ICON = "eventIcon";
    static String EVENT_NAME = "eventName";
    static String EVENT_TYPE = "eventType";
    static String EVENT_VALID = "eventValid";
    long eventId;
    boolean eventTodayHot;
    int eventHotNum;
    String eventIcon;
    String eventName;
    int eventType;
    boolean eventValid;

    public static Parcelable.Creator<EventWord> CREATOR = new Parcelable.Creator<EventWord>() {

        @Override
        public EventWord createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public EventWord[] newArray(int size) {
            return createArray(size);
        }

        public EventWord parseParcel(Parcel source) {
            return new EventWord(source);
        }

        public EventWord[] createArray(int size) {
            return new EventWord[size];
        }

    };

    public EventWord() {

    }

    /**
     * Reads in the order writeToParcel writes: id, today-hot byte, heat, icon, name, type, valid
     * byte; a nonzero byte reads as true.
     */
    public EventWord(Parcel source) {
        eventId = source.readLong();
        eventTodayHot = source.readByte() != 0;
        eventHotNum = source.readInt();
        eventIcon = source.readString();
        eventName = source.readString();
        eventType = source.readInt();
        eventValid = source.readByte() != 0;
    }

    /**
     * jsonobj must not be null. Missing keys fall back to 0, false or an empty string; for example
     * {"eventId":5} gives eventId 5, an empty name and icon, and eventValid false.
     */
    public EventWord(JSONObject jsonobj) {
        eventId = jsonobj.optLong(EVENT_ID);
        eventName = jsonobj.optString(EVENT_NAME);
        eventTodayHot = jsonobj.optBoolean(EVENT_TODAY_HOT);
        eventType = jsonobj.optInt(EVENT_TYPE);
        eventHotNum = jsonobj.optInt(EVENT_HOT_NUM);
        eventIcon = jsonobj.optString(EVENT_ICON);
        eventValid = jsonobj.optBoolean(EVENT_VALID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEventHotNum() {
        return eventHotNum;
    }

    public String getEventIcon() {
        return eventIcon;
    }

    public long getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * Builds a fresh JSONObject on each call; a null icon or name is left out, since
     * JSONObject.put with a null value removes the key, and reading that object back through the
     * JSON constructor yields empty strings for them.
     */
    public JSONObject getJsonObj() {
        JSONObject jsonobj = new JSONObject();

        try {
            jsonobj.put(EVENT_ID, eventId);
            jsonobj.put(EVENT_TODAY_HOT, eventTodayHot);
            jsonobj.put(EVENT_HOT_NUM, eventHotNum);
            jsonobj.put(EVENT_ICON, eventIcon);
            jsonobj.put(EVENT_NAME, eventName);
            jsonobj.put(EVENT_TYPE, eventType);
            jsonobj.put(EVENT_VALID, eventValid);
        } catch (Exception e) {
        }
        return jsonobj;
    }

    /**
     * Serializes a new object from getJsonObj each time, so the string reflects the current field
     * values.
     */
    public String getJsonString() {
        return getJsonObj().toString();
    }

    public boolean isEventTodayHot() {
        return eventTodayHot;
    }

    public boolean isEventValid() {
        return eventValid;
    }

    public void setEventHotNum(int eventHotNum) {
        this.eventHotNum = eventHotNum;
    }

    public void setEventIcon(String eventIcon) {
        this.eventIcon = eventIcon;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventTodayHot(boolean eventTodayHot) {
        this.eventTodayHot = eventTodayHot;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setEventValid(boolean eventValid) {
        this.eventValid = eventValid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0 bytes; this order must stay in step with the Parcel
        // constructor.
        dest.writeLong(eventId);
        dest.writeByte((byte) (eventTodayHot ? 1 : 0));
        dest.writeInt(eventHotNum);
        dest.writeString(eventIcon);
        dest.writeString(eventName);
        dest.writeInt(eventType);
        dest.writeByte((byte) (eventValid ? 1 : 0));
    }

}
