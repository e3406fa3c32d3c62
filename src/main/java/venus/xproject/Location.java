/*
 * Place attached to a Feed: an id, a name, and latitude and longitude as doubles, which stay 0.0
 * when not set.
 */
package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class Location extends BaseEntity {

    public static final long serialVersionUID = 186479429356944883L;

    /**
     * 位置ID
     */
    public String locId;

    /**
     * 纬度
     */
    public double latitude;

    /**
     * 经度
     */
    public double longitude;

    /**
     * 位置名
     */
    public String locName;
}
