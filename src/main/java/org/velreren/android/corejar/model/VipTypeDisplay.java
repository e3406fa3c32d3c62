/*
 * Serializable pair of a VIP type id and a promotion flag.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class VipTypeDisplay implements Serializable{

    public int typeId;
    public boolean promotion;//是否推荐

    @Override
    public String toString() {
        // For typeId 3 and promotion true, this prints VipTypeDisplay{promotion='true'typeId='3'}.
        return "VipTypeDisplay{" +
                "promotion='" + promotion +
                "'typeId='" + typeId + '\'' +
                '}';
    }

}
