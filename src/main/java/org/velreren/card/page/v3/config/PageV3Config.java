/*
 * Concrete config whose CREATOR rebuilds instances from a parcel through the Parcel constructor,
 * which restores the URLs, title bar style and extras, and whose newArray allocates an array of
 * nulls.
 */
package org.velreren.card.page.v3.config;

import android.os.Parcel;
import android.os.Parcelable;

public class PageV3Config extends BaseConfig {

    public PageV3Config() {
        super();
    }

    public PageV3Config(Parcel parcel) {
        super(parcel);
    }

    public static Parcelable.Creator<PageV3Config> CREATOR = new Creator<PageV3Config>() {

        @Override
        public PageV3Config createFromParcel(Parcel source) {
            return createPageConfig(source);
        }

        @Override
        public PageV3Config[] newArray(int size) {
            return createPageConfigArray(size);
        }

        public PageV3Config createPageConfig(Parcel source) {
            return new PageV3Config(source);
        }

        public PageV3Config[] createPageConfigArray(int size) {
            return new PageV3Config[size];
        }
    };
}
