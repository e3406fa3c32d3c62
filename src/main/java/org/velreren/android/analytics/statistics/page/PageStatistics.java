package org.velreren.android.analytics.statistics.page;

import android.os.Bundle;
import android.text.TextUtils;

/** The pingback values of a page (its rpage and where the user came from), sent with its clicks. */
public class PageStatistics {
    public String rpage;
    public String s2;
    public String s3;
    public String s4;

    /** The values that are set, by name. */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        put(bundle, "rpage", rpage);
        put(bundle, "s2", s2);
        put(bundle, "s3", s3);
        put(bundle, "s4", s4);
        return bundle;
    }

    static void put(Bundle bundle, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }
}
