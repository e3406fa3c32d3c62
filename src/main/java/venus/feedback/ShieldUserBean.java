/*
 * Response wrapper typed to a ShieldUserEntity payload; adds no members.
 */
package venus.feedback;

import android.support.annotation.Keep;

import venus.BaseDataBean;

@Keep
public class ShieldUserBean extends BaseDataBean<ShieldUserEntity>{
}
