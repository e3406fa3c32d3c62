/*
 * Holds two lists of Updatable entries, css and layout, and carries them through Android Parcels
 * or Java serialization. writeToParcel and the Parcel constructor must handle the lists in the
 * same order: css, then layout.
 */
package org.velreren.basecard.v3.data.style;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

import org.velreren.basecard.common.Keep;

@Keep
public class PageStyles implements Parcelable, Serializable {

    public List<Updatable> css;
    public List<Updatable> layout;

    public PageStyles() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(css);
        dest.writeTypedList(layout);
    }

    /**
     * Reads the lists back in the order writeToParcel wrote them, rebuilding each element through
     * Updatable.CREATOR. A list written as null comes back as null.
     */
    public PageStyles(Parcel in) {
        css = in.createTypedArrayList(Updatable.CREATOR);
        layout = in.createTypedArrayList(Updatable.CREATOR);
    }

    public static Creator<PageStyles> CREATOR = new Creator<PageStyles>() {

        @Override
        public PageStyles createFromParcel(Parcel source) {
            return new PageStyles(source);
        }

        @Override
        public PageStyles[] newArray(int size) {
            return new PageStyles[size];
        }
    };
}
