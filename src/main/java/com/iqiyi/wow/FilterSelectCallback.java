/*
 * Applies the filter picked in the filter dialog to the fragment's player and records its path in
 * editData.tag, which CoverClickListener later passes as the cover title; dismissing the dialog
 * restores the bottom bar.
 */
package com.iqiyi.wow;

import com.iqiyi.news.videorecord.bean.FilterBean;

class FilterSelectCallback implements FilterOperateDialogFragment.FilterSelectListener
{
    final FilterClickListener listener;

    FilterSelectCallback(FilterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismissed() {
        this.listener.fragment.setBottomButtonsVisible(false);
    }

    @Override
    public void onFilterSelected(FilterBean filter) {
        // A null selection, or a filter whose file does not exist, changes nothing, so the current
        // filter and editData.tag stay as they were.
        if (filter != null)
        {
            if (filter.isNoFilter)    // 清除滤镜
            {
                // Assumes the fragment's player and editData are non-null while the dialog is
                // open.
                this.listener.fragment.player.clearLutFilter();
                this.listener.fragment.editData.tag = null;    // 清空编辑数据中的滤镜
            }
            else if (FileUtil.pathExists(filter.filterPath))    // 加滤镜
            {
                this.listener.fragment.player.addLutFilter(filter.filterPath);
                this.listener.fragment.editData.tag = filter.filterPath;    // 将滤镜保存到编辑数据中
            }
        }
    }
}
