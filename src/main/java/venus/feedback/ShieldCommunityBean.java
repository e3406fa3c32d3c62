/*
 * Response wrapper typed to a ShieldCommunityEntity payload; adds no members.
 */
package venus.feedback;

import android.support.annotation.Keep;

import venus.BaseDataBean;

@Keep
public class ShieldCommunityBean extends BaseDataBean<ShieldCommunityEntity> {

}
