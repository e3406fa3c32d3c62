package com.iqiyi.paopao.middlecommon.ui.view.titlebar;

import android.view.View;

/**
 * Told of clicks on a title bar's items; answers whether it handled the click.
 */
public interface OnTitleBarItemClickListener {
    boolean onItemClick(View view, TitleBarItem item);
}
