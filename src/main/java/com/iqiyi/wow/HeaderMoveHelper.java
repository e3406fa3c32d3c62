package com.iqiyi.wow;

import android.view.View;
import android.view.ViewGroup;

/**
 * Opens (mode 1) and closes (mode 2) a header and moves the list under it, through their layout
 * params. A header (positive offset) opens to its content's height, offset below the top, and
 * closes to height 0; a list laid out below it (negative offset) keeps its height while it is
 * pushed down, its bottom margin moved by the offset. The id tells the page's header helpers apart.
 */
public class HeaderMoveHelper {
    final View view;
    final int offset;
    final int id;

    public HeaderMoveHelper(View view, int offset, int id) {
        this.view = view;
        this.offset = offset;
        this.id = id;
    }

    public void start(int mode) {
        if (mode != 1 && mode != 2) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (offset > 0) {
            params.height = mode == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            params.topMargin = mode == 1 ? offset : 0;
        } else {
            params.bottomMargin = mode == 1 ? offset : 0;
        }
        view.setLayoutParams(params);
    }
}
