/*
 * Binds BaseDataBean to a single UserLevelEntity and adds no members.
 */
package venus.userlevel;

import venus.BaseDataBean;

public class FetchUserLevelBean extends BaseDataBean<UserLevelEntity> {
}
