/*
 * Serializable feature section that holds one UGC entity and prints it in toString.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class FeatureEntity implements Serializable {
    public UGCEntity ugc;

    @Override
    public String toString() {
        return "FeatureEntity{" +
                " ugcEntity=" + ugc +
                '}';
    }
}
