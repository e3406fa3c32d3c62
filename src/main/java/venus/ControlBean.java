/*
 * Response wrapper whose data payload is a ControlConfig.
 */
package venus;

public class ControlBean extends BaseDataBean<ControlConfig> {

}
