/*
 * Adds nothing to BaseEntity; it only gives this entity its own type.
 */
package venus.userlevel;

import venus.BaseEntity;

public class FetchUserLevelBatchEntity extends BaseEntity {
}
