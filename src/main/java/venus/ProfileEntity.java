/*
 * Kept serializable payload: a Counter of long totals, a guest flag, a WeMediaEntity and a list of
 * Tab entries.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ProfileEntity implements Serializable {

    public Counter counter;
    public boolean isGuest;
    public WeMediaEntity weMedia;
    public List<Tab> tabs;

    public static class Counter {

        public long fansCount;
        public long followCount;
        public long communityCount;
        public long workCount;
        public long likeTotalCount;
        public long collectionCount;
    }

    /**
     * Carries a name, an int order and a display flag; this class does no sorting or filtering by
     * them.
     */
    public static class Tab {

        public String name;
        public int order;
        public boolean display;
    }
}
