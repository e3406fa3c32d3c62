/*
 * Response wrapper typed to a ShieldFeedEntity payload; adds no members.
 */
package venus.feedback;

import venus.BaseDataBean;

public class ShieldFeedBean extends BaseDataBean<ShieldFeedEntity> {
}
