/*
 * Records a view's screen rectangle as plain serializable, cloneable data.
 */
package com.iqiyi.wow;

import android.view.View;

import java.io.Serializable;

public class ViewLocation implements Serializable, Cloneable {
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean absolute;

    /**
     * Returns null for a null view. Unless absoluteCoordinates is set, top is measured below the
     * status bar: screen y 300 with a 72px status bar gives 228.
     */
    public static ViewLocation fromView(View view, boolean absoluteCoordinates) {
        if (view == null) {
            return null;
        }
        ViewLocation loc = new ViewLocation();
        int[] locationOnScreen = new int[2];
        view.getLocationOnScreen(locationOnScreen);
        loc.left = locationOnScreen[0];
        loc.top = absoluteCoordinates ? locationOnScreen[1] : locationOnScreen[1] - TransitionUtil.getStatusBarHeight(view.getContext());
        loc.width = view.getWidth();
        loc.height = view.getHeight();
        loc.absolute = absoluteCoordinates;
        return loc;
    }

    /**
     * A shallow copy is a full copy here, since every field is a primitive.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "[left:" + left + " top:" + top + " width:" + width + " height:" + height + "]";
    }
}
