/*
 * Supplies the current beauty configuration to callers such as BeautyPresetViewHolder.
 */
package com.iqiyi.wow;

import com.iqiyi.news.videougc.common.bean.BeautyBaseConfigEntity;

public interface BeautyConfigProvider {
    BeautyBaseConfigEntity getBeautyConfig();
}
