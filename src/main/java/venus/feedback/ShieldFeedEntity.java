/*
 * Payload holding one boolean result field, extending BaseEntity.
 */
package venus.feedback;

import venus.BaseEntity;

public class ShieldFeedEntity extends BaseEntity {

    public boolean result;
}
