/*
 * Response wrapper whose data payload is a CircleSubEntity result.
 */
package venus;

public class CircleSubBean extends BaseDataBean<CircleSubEntity> {
}
