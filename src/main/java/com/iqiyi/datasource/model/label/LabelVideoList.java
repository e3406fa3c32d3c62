/*
 * Adds no members; all it holds comes from LabelPageVideosEntity.
 */
package com.iqiyi.datasource.model.label;

public class LabelVideoList extends venus.labelpage.LabelPageVideosEntity {
}
