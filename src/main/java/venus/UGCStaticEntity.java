/*
 * Kept holder of one UGCEntity.TimeRange, whose getters apply their own default bounds.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class UGCStaticEntity {
   public UGCEntity.TimeRange cutTimeRange;
}
