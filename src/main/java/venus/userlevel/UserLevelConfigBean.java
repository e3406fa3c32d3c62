/*
 * Binds BaseDataBean to a String payload and adds no members of its own.
 */
package venus.userlevel;

import venus.BaseDataBean;

public class UserLevelConfigBean extends BaseDataBean<String> {
}
