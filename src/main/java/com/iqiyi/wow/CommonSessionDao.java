/*
 * Binds SessionDao to CommonSessionEntity so BaseDao can resolve the entity class.
 */
package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.common.CommonSessionEntity;

public class CommonSessionDao extends SessionDao<CommonSessionEntity> {
}
