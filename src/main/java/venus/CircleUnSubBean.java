/*
 * Response wrapper whose data payload is a CircleUnSubEntity result.
 */
package venus;

public class CircleUnSubBean extends BaseDataBean<CircleUnSubEntity> {
}
