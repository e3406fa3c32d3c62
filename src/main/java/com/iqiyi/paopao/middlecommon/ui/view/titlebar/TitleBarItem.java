package com.iqiyi.paopao.middlecommon.ui.view.titlebar;

/**
 * A clickable item of a title bar, known by its id (1 the left item, 7 the right one).
 */
public class TitleBarItem {

    final int id;

    public TitleBarItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return "TitleBarItem{id=" + id + "}";
    }
}
