/*
 * Payload holding one boolean result field, extending BaseEntity.
 */
package venus.feedback;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class ShieldUserEntity extends BaseEntity{

    public boolean result;

}
