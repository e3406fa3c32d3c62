/*
 * Same binding as FetchUserLevelBean: a BaseDataBean of one UserLevelEntity, with no members of
 * its own.
 */
package venus.userlevel;

import venus.BaseDataBean;

public class FetchUserLevelEntity extends BaseDataBean<UserLevelEntity> {
}
