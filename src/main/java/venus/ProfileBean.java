/*
 * Kept BaseDataBean typed with a ProfileEntity payload; it adds no members.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class ProfileBean extends BaseDataBean<ProfileEntity> {
}
