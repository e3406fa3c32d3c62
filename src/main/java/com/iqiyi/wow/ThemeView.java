/*
 * Plain view whose solid background colour is swapped for a configured separator, divider or item
 * colour when applyTheme runs.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ThemeView extends View implements Themeable {
    public ThemeView(Context context) {
        super(context);
    }

    public ThemeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        Drawable background = getBackground();
        // Only ColorDrawable backgrounds are touched, and the colour is changed on the drawable
        // itself rather than by setting a new background.
        if (background != null) {
            if (background instanceof ColorDrawable) {
                ColorDrawable cd = (ColorDrawable) background;
                int currentColor = cd.getColor();

                String color1 = PassportFacade.getModuleF().getSeparatorColor();
                String color2 = PassportFacade.getModuleF().getDividerColor();
                String color3 = PassportFacade.getModuleF().getItemNormalColor();

                // The branches are exclusive, so at most one replacement happens. Each requires a
                // non-empty configured colour and an exact match of #f1f1f1, #e3e3e3 or #f0f0f0
                // respectively. Any other colour is left unchanged.
                if (!CommonUtils.isEmpty(color1) && currentColor == Color.parseColor("#f1f1f1")) {
                    cd.setColor(Color.parseColor(color1));
                } else if (!CommonUtils.isEmpty(color2) && currentColor == Color.parseColor("#e3e3e3")) {
                    cd.setColor(Color.parseColor(color2));
                } else if (!CommonUtils.isEmpty(color3) && currentColor == Color.parseColor("#f0f0f0")) {
                    cd.setColor(Color.parseColor(color3));
                }
            }
        }
    }
}
