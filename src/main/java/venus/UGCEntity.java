/*
 * Kept serializable config that resolves an enable switch and a min/max range with fallbacks. A
 * null enable reads as false, and a missing timerange yields DEFAULT_MIN and DEFAULT_MAX.
 * TimeRange itself replaces any null or non-positive bound with those same defaults, so a min of 0
 * returns 5000.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class UGCEntity implements Serializable {

    public static long DEFAULT_MIN = 5000L;
    public static long DEFAULT_MAX = 90000L;

    public Boolean enable;
    public TimeRange timerange;
    public TimeRange uploadTimeRange;

    public boolean isEnable() {
        return enable != null && enable;
    }

    public long getMin() {
        return timerange != null ? timerange.getMin() : DEFAULT_MIN;
    }

    public long getMax() {
        return timerange != null ? timerange.getMax() : DEFAULT_MAX;
    }

    @Override
    public String toString() {
        // Prints the raw boxed bounds, so a null bound shows as null rather than the default that
        // getMin would return.
        return timerange == null ? "UGCEntity{enable=" + enable + ", timerange=null}"
                : "UGCEntity{enable=" + enable + ", min=" + timerange.min + ", max=" + timerange.max + "}";
    }

    @Keep
    public static class TimeRange implements Serializable {
        public Long min;
        public Long max;

        public long getMin() {
            return min != null && min > 0 ? min : DEFAULT_MIN;
        }

        public long getMax() {
            return max != null && max > 0 ? max : DEFAULT_MAX;
        }
    }
}
