/*
 * Describes one entry by name, version and url; it is the element type of PageStyles' lists and
 * travels through Parcels or Java serialization.
 */
package org.velreren.basecard.v3.data.style;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;
import com.velreren.baselib.utils.StringUtils;

@Keep
public class Updatable implements Parcelable, Serializable {

    public String name;
    public String version;
    public String url;

    /**
     * Returns true only when none of url, name or version is empty by StringUtils.isEmpty, so a
     * single blank field makes the whole entry invalid.
     */
    public boolean valid() {
        return !StringUtils.isEmpty(url) && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(version);
    }

    public Updatable() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.url);
    }

    /**
     * Reads name, version and url in the order writeToParcel writes them; changing either method's
     * order mixes up the three fields.
     */
    public Updatable(Parcel in) {
        this.name = in.readString();
        this.version = in.readString();
        this.url = in.readString();
    }

    public static Creator<Updatable> CREATOR = new Creator<Updatable>() {

        @Override
        public Updatable createFromParcel(Parcel source) {
            return new Updatable(source);
        }

        @Override
        public Updatable[] newArray(int size) {
            return new Updatable[size];
        }
    };
}
