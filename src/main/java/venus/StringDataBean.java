/*
 * Kept BaseDataBean with a String payload, the same shape as ReportUserActionBean.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class StringDataBean extends BaseDataBean<String> {
}
