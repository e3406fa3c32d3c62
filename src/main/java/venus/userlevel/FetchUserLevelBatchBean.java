/*
 * Binds BaseDataBean to a list of UserLevelEntity and adds no members.
 */
package venus.userlevel;

import java.util.List;

import venus.BaseDataBean;

public class FetchUserLevelBatchBean extends BaseDataBean<List<UserLevelEntity>> {
}
