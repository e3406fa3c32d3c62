/*
 * Round-trips BaseStatistics and BlockStatistics through an Android Parcel and reads fields and
 * query-style parameters from the copies.
 */
package org.velreren.basecard.v3.data.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BaseStatisticsTest {

    @Test
    public void survivesParcellingAndReadsPbStrParams() {
        BaseStatistics statistics = new BaseStatistics();
        // pb_str holds key=value pairs joined by &. getHouyiAb reads b7 from it, and
        // getParamFromPbStr gives null for an absent key.
        statistics.pb_str = "abtest=b7&s_page=feed";
        statistics.pb_prior = "2";
        statistics.s_il = "il";
        statistics.pb_ovr = new HashMap<>();
        statistics.pb_ovr.put("rpage", "home");
        Parcel parcel = Parcel.obtain();
        statistics.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before what was just written can be read back.
        parcel.setDataPosition(0);
        BaseStatistics copy = BaseStatistics.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("2", copy.pb_prior);
        assertEquals("il", copy.s_il);
        assertEquals("home", copy.getParamFromPbOvr("rpage"));
        assertEquals("b7", copy.getHouyiAb());
        assertNull(copy.getParamFromPbStr("missing"));
        // When pb_str was never set, getHouyiAb returns null rather than failing.
        assertNull(new BaseStatistics().getHouyiAb());
    }

    @Test
    public void blockStatisticsComeBackWithTheirBlockFields() {
        BlockStatistics statistics = new BlockStatistics();
        statistics.s_il = "il";
        statistics.qpid = "q7";
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(statistics, 0);
        // The string written after the parcelable checks that BlockStatistics reads back exactly
        // what it wrote, which leaves the parcel positioned at next.
        parcel.writeString("next");
        parcel.setDataPosition(0);
        BlockStatistics copy = parcel.readParcelable(BlockStatistics.class.getClassLoader());
        String next = parcel.readString();
        parcel.recycle();
        assertEquals("il", copy.s_il);
        assertEquals("q7", copy.qpid);
        assertEquals("next", next);
    }
}
