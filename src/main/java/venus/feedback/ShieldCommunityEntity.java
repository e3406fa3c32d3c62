/*
 * Payload carrying a single boolean result on top of BaseEntity.
 */
package venus.feedback;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class ShieldCommunityEntity extends BaseEntity{
    public boolean result;
}
