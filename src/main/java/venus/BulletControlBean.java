/*
 * Response wrapper whose data payload is a BulletConfigData record.
 */
package venus;

public class BulletControlBean extends BaseDataBean<BulletConfigData> {
}
