/*
 * Binds MessageDao to CommonMessageEntity so BaseDao can resolve the entity class.
 */
package com.iqiyi.wow;

import com.iqiyi.x_imsdk.core.entity.common.CommonMessageEntity;

public class CommonMessageDao extends MessageDao<CommonMessageEntity> {
}
