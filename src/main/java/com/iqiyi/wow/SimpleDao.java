/*
 * Binds BaseDao to GroupEntity with no extra queries, fixing its entity class.
 */
package com.iqiyi.wow;

public class SimpleDao extends BaseDao<GroupEntity> {

}
