/*
 * Lazy singleton that maps opaque ARGB text colors to registered BulletStyles. The static block
 * registers nine styles, each keyed by its text color. getStyle returns the exact match or falls
 * back to the white-text style.
 */
package com.iqiyi.wow;

import android.util.SparseArray;

public class StylePalette {

    private static class Holder {
        private static StylePalette INSTANCE = new StylePalette();
    }

    /**
     * Static and filled by the class's static initializer, so the map is complete before
     * getInstance can return.
     */
    private static SparseArray<BulletStyle> styles = new SparseArray<>();

    public static StylePalette getInstance() {
        return Holder.INSTANCE;
    }

    static {
        register(new BulletStyle(0xffd8b67e, 0xff2f2614, new int[]{0xffffdfaa, 0xff9c8353}));
        register(new BulletStyle(0xffffffff, 0xff000000));
        register(new BulletStyle(0xffff3e3e, 0xff7d2424));
        register(new BulletStyle(0xfffef102, 0xff333333));
        register(new BulletStyle(0xff00ff10, 0xff143b2c));
        register(new BulletStyle(0xffff8eb3, 0xffa22669));
        register(new BulletStyle(0xff2db9ff, 0xff003d5c));
        register(new BulletStyle(0xffa172fe, 0xff2c2a43));
        register(new BulletStyle(0xff000000, 0xfff6f6f6));
    }

    private static void register(BulletStyle style){
        styles.append(style.getTextColor(), style);
    }

    public BulletStyle getStyle(int textColor) {
        BulletStyle style =  styles.get(textColor);
        // Keys are full ARGB values, so a color must include 0xff alpha to match; an unregistered
        // color such as 0xff123456 gets the 0xffffffff style.
        return (style != null) ? style : styles.get(0xffffffff);
    }
}
