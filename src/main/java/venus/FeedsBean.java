/*
 * Response wrapper whose data payload is a FeedsEntity.
 */
package venus;

public class FeedsBean extends BaseDataBean<FeedsEntity> {

}
