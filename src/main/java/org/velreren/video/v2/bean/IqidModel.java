/*
 * Holds a device profile of identifiers and hardware details, and moves it between three forms: an
 * Android Parcel, a JSON string made by toString, and Java serialization through Serializable.
 * writeToParcel and the private Parcel constructor must keep the same field order and types,
 * because a Parcel carries no field names. The JSONObject constructor reads back what toString
 * writes. clone copies an object through a Parcel round trip instead of field by field. A new
 * field has to be added at the same point in writeToParcel, the Parcel constructor, the JSON
 * constructor and toString.
 */
package org.velreren.video.v2.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class IqidModel implements Parcelable, Serializable {

    public String iqid;

    public String localIqid;

    public String imei;

    public String androidId;

    public String imsi;

    public String macAddress;

    public String bluetoothAddress;

    public String product;

    public String displayRom;

    public long totalMemory;

    public String sensors;

    public String board;

    public String cpuInfo;

    public String brand;

    public String resolution;

    public String manufacturer;

    public String hardware;

    public long totalSdCard;

    public String cpuAbi;

    public String timeZone;

    public String channel;

    public String buildSerial;

    public String openUdid;

    public String model;

    public String pkgName;

    public String gaid;

    public String oaid;

    public String qyid;

    /**
     * Leaves every String field null and both long fields 0; Parcel.writeString accepts null, and
     * toString omits null entries.
     */
    public IqidModel() {

    }

    /**
     * Android looks up this static CREATOR field when unparceling; createFromParcel and newArray
     * only forward to parseFromParcel and newModelArray.
     */
    public static Creator<IqidModel> CREATOR = new Creator<IqidModel>() {
        public IqidModel parseFromParcel(Parcel source) {
            return new IqidModel(source);
        }

        public IqidModel[] newModelArray(int size) {
            return new IqidModel[size];
        }

        @Override
        public IqidModel createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public IqidModel[] newArray(int size) {
            return newModelArray(size);
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with readLong at the two
     * long positions (after displayRom and after hardware); a change in order or type would shift
     * every later field.
     */
    private IqidModel(Parcel parcel) {
        iqid = parcel.readString();
        localIqid = parcel.readString();
        imei = parcel.readString();
        androidId = parcel.readString();
        imsi = parcel.readString();
        macAddress = parcel.readString();
        bluetoothAddress = parcel.readString();
        product = parcel.readString();
        displayRom = parcel.readString();
        totalMemory = parcel.readLong();
        sensors = parcel.readString();
        board = parcel.readString();
        cpuInfo = parcel.readString();
        brand = parcel.readString();
        resolution = parcel.readString();
        manufacturer = parcel.readString();
        hardware = parcel.readString();
        totalSdCard = parcel.readLong();
        cpuAbi = parcel.readString();
        timeZone = parcel.readString();
        channel = parcel.readString();
        buildSerial = parcel.readString();
        openUdid = parcel.readString();
        model = parcel.readString();
        pkgName = parcel.readString();
        gaid = parcel.readString();
        oaid = parcel.readString();
        qyid = parcel.readString();
    }

    /**
     * optString gives an empty string for a missing key, and optLong gives 0, so fields filled
     * here are not left null. The keys "totalSdcard" and "openudid" are read first, and the
     * "totalSdCard" and "openUdid" keys written by toString are used when those are absent.
     */
    public IqidModel(JSONObject jsonObject) {
        iqid = jsonObject.optString("iqid");
        localIqid = jsonObject.optString("localIqid");
        imei = jsonObject.optString("imei");
        androidId = jsonObject.optString("androidId");
        imsi = jsonObject.optString("imsi");
        macAddress = jsonObject.optString("macAddress");
        bluetoothAddress = jsonObject.optString("bluetoothAddress");
        product = jsonObject.optString("product");
        displayRom = jsonObject.optString("displayRom");
        totalMemory = jsonObject.optLong("totalMemory");
        sensors = jsonObject.optString("sensors");
        board = jsonObject.optString("board");
        cpuInfo = jsonObject.optString("cpuInfo");
        brand = jsonObject.optString("brand");
        resolution = jsonObject.optString("resolution");
        manufacturer = jsonObject.optString("manufacturer");
        hardware = jsonObject.optString("hardware");
        // Example: for {"totalSdCard": 64} the first key is missing, so the fallback 64 is used;
        // with neither key the result is 0.
        totalSdCard = jsonObject.optLong("totalSdcard", jsonObject.optLong("totalSdCard"));
        cpuAbi = jsonObject.optString("cpuAbi");
        timeZone = jsonObject.optString("timeZone");
        channel = jsonObject.optString("channel");
        buildSerial = jsonObject.optString("buildSerial");
        openUdid = jsonObject.optString("openudid", jsonObject.optString("openUdid"));
        model = jsonObject.optString("model");
        pkgName = jsonObject.optString("pkgName");
        gaid = jsonObject.optString("gaid");
        oaid = jsonObject.optString("oaid");
        qyid = jsonObject.optString("qyid");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies through a Parcel: write, rewind, then rebuild via CREATOR; the finally block
        // recycles the Parcel even if reading throws.
        Parcel parcel = Parcel.obtain();
        IqidModel model;
        try {
            writeToParcel(parcel, 0);
            // Without this rewind, the read would start at the end of the data just written.
            parcel.setDataPosition(0);
            model = CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
        return model;
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        // Uses the same keys the JSONObject constructor reads. JSONObject.put removes a key whose
        // value is null, so null fields are left out. Example: with imei null there is no "imei"
        // key, and parsing the output back gives imei "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("iqid", iqid);
            jsonObject.put("localIqid", localIqid);
            jsonObject.put("imei", imei);
            jsonObject.put("androidId", androidId);
            jsonObject.put("imsi", imsi);
            jsonObject.put("macAddress", macAddress);
            jsonObject.put("bluetoothAddress", bluetoothAddress);
            jsonObject.put("product", product);
            jsonObject.put("displayRom", displayRom);
            jsonObject.put("totalMemory", totalMemory);
            jsonObject.put("sensors", sensors);
            jsonObject.put("board", board);
            jsonObject.put("cpuInfo", cpuInfo);
            jsonObject.put("brand", brand);
            jsonObject.put("resolution", resolution);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("hardware", hardware);
            jsonObject.put("totalSdCard", totalSdCard);
            jsonObject.put("cpuAbi", cpuAbi);
            jsonObject.put("timeZone", timeZone);
            jsonObject.put("channel", channel);
            jsonObject.put("buildSerial", buildSerial);
            jsonObject.put("openUdid", openUdid);
            jsonObject.put("model", model);
            jsonObject.put("pkgName", pkgName);
            jsonObject.put("gaid", gaid);
            jsonObject.put("oaid", oaid);
            jsonObject.put("qyid", qyid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here define the Parcel layout that the private constructor reads;
        // flags is not used.
        dest.writeString(iqid);
        dest.writeString(localIqid);
        dest.writeString(imei);
        dest.writeString(androidId);
        dest.writeString(imsi);
        dest.writeString(macAddress);
        dest.writeString(bluetoothAddress);
        dest.writeString(product);
        dest.writeString(displayRom);
        dest.writeLong(totalMemory);
        dest.writeString(sensors);
        dest.writeString(board);
        dest.writeString(cpuInfo);
        dest.writeString(brand);
        dest.writeString(resolution);
        dest.writeString(manufacturer);
        dest.writeString(hardware);
        dest.writeLong(totalSdCard);
        dest.writeString(cpuAbi);
        dest.writeString(timeZone);
        dest.writeString(channel);
        dest.writeString(buildSerial);
        dest.writeString(openUdid);
        dest.writeString(model);
        dest.writeString(pkgName);
        dest.writeString(gaid);
        dest.writeString(oaid);
        dest.writeString(qyid);
    }
}
