/*
 * Kept serializable pair of a long qitanId and an int appId.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class QitanEntity implements Serializable {

    public long qitanId;
    public int appId;
}
