/*
 * Response wrapper typed to a ReportEntity payload; adds nothing to BaseDataBean.
 */
package venus.feedback;

import android.support.annotation.Keep;

import venus.BaseDataBean;

@Keep
public class ReportBean extends BaseDataBean<ReportEntity> {

}
