/*
 * Holds a banner's display settings (an effective int, two class names and a separator URL) and
 * carries them through Android parcels and Java serialization. Subclasses append their own block
 * lists after these four fields.
 */
package org.velreren.basecard.v3.data.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.data.Card;

@Keep
public class Banner implements Parcelable, Serializable
{
    static long serialVersionUID = 1L;

    public int effective;

    public String banner_class;

    public String separator_class;

    public String separator_url;

    /**
     * Transient and never parcelled, so a Banner rebuilt from either form has no card until one is
     * set again.
     */
    public transient Card card;

    public Banner()
    {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Subclass constructors call
     * this first and then read their own data.
     */
    public Banner(Parcel in)
    {
        effective = in.readInt();
        banner_class = in.readString();
        separator_class = in.readString();
        separator_url = in.readString();
    }

    /**
     * A plain banner carries no blocks, so this reports 0; TopBanner and BottomBanner override it.
     */
    public int blockCount()
    {
        return 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order is the read order of the Parcel constructor and the prefix that subclass
        // parcels extend.
        dest.writeInt(effective);
        dest.writeString(banner_class);
        dest.writeString(separator_class);
        dest.writeString(separator_url);
    }

    public static Creator<Banner> CREATOR = new Creator<Banner>()
    {
        public Banner createBanner(Parcel in)
        {
            return new Banner(in);
        }

        public Banner[] createBannerArray(int size)
        {
            return new Banner[size];
        }

        @Override
        public Banner createFromParcel(Parcel in)
        {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size)
        {
            return new Banner[size];
        }
    };
}
