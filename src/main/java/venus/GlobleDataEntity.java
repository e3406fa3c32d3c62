/*
 * Kept BaseEntity holding a record time, a hasNext flag and a data type.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class GlobleDataEntity extends BaseEntity {

    public long lastRecordTime;
    public boolean hasNext;
    public int dataType;

}
