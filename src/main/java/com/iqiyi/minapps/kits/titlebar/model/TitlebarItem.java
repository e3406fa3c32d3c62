package com.iqiyi.minapps.kits.titlebar.model;

import android.view.View;

/**
 * A clicked item of the mini app title bar. Types: 1 home, 2 back, 3 menu, 4 exit.
 */
public class TitlebarItem {

    public interface OnTitlebarItemClickListener {
        /** Returns true when it handled the click, so the default handling is skipped. */
        boolean onTitlebarItemClick(View view, TitlebarItem titlebarItem);
    }

    public int type;
    public View view;

    public TitlebarItem(int type, View view) {
        this.type = type;
        this.view = view;
    }
}
