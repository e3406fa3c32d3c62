package org.velreren.basecard.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Moving the card framework's views between parents, and their paddings. */
public class ViewUtils {

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Adds the view to root, taking it out of another parent first. */
    public static void addView(ViewGroup root, View view) {
        if (root == null || view == null || view.getParent() == root) {
            return;
        }
        removeFromParent(view);
        root.addView(view);
    }

    public static void setPaddingBottom(View view, int paddingBottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
        }
    }
}
