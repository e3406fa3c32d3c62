/*
 * Text view that swaps fixed default text colours for colours configured in PassportFacade's
 * module when applyTheme runs. Each of seven source colours maps to one configured colour. An
 * empty configured value leaves that source colour alone. A view with the phoneTitle id takes its
 * own configured colour instead.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ThemeTextView extends TextView implements Themeable {
    public ThemeTextView(Context context) {
        super(context);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        // Read once before any change, so every check compares against the original colour and a
        // replacement cannot trigger a later mapping in the same call. Example: if #333333 is
        // configured to become #666666, the #666666 block still sees #333333 and leaves the new
        // colour alone.
        int currentColor = getCurrentTextColor();

        String color1 = PassportFacade.getModuleF().getTitleNormalColor();
        String color2 = PassportFacade.getModuleF().getTitleLessColor();
        String color3 = PassportFacade.getModuleF().getTitleLeastColor();
        String color4 = PassportFacade.getModuleF().getGreenTitleColor();
        String color5 = PassportFacade.getModuleF().getRedColor();
        String color6 = PassportFacade.getModuleF().getWhiteColor();
        String color7 = PassportFacade.getModuleF().getGreenColor();

        if (!CommonUtils.isEmpty(color1)) {
            if (currentColor == Color.parseColor("#333333")) {
                setTextColor(Color.parseColor(color1));
            }
        }

        if (!CommonUtils.isEmpty(color2)) {
            if (currentColor == Color.parseColor("#666666")) {
                setTextColor(Color.parseColor(color2));
            }
        }

        if (!CommonUtils.isEmpty(color3)) {
            if (currentColor == Color.parseColor("#999999")) {
                setTextColor(Color.parseColor(color3));
            }
        }

        if (!CommonUtils.isEmpty(color4)) {
            if (currentColor == Color.parseColor("#0bbe06")) {
                setTextColor(Color.parseColor(color4));
            }
        }

        if (!CommonUtils.isEmpty(color5)) {
            if (currentColor == Color.parseColor("#e32024")) {
                setTextColor(Color.parseColor(color5));
            }
        }

        if (!CommonUtils.isEmpty(color6)) {
            if (currentColor == Color.parseColor("#ffffff")) {
                // The phoneTitle view skips the white mapping here; the final block sets its
                // colour from getPhoneTitleColor.
                if (this.getId() != org.velreren.android.video.ui.account.R.id.phoneTitle) {
                    setTextColor(Color.parseColor(color6));
                }
            }
        }

        if (!CommonUtils.isEmpty(color7)) {
            if (currentColor == Color.parseColor("#23d41e")) {
                setTextColor(Color.parseColor(color7));
            }
        }

        String phoneTitleColor = PassportFacade.getModuleF().getPhoneTitleColor();
        if (!CommonUtils.isEmpty(phoneTitleColor)) {
            // This block applies whatever the current text colour is, so for this view it
            // overrides any mapping above.
            if (this.getId() == org.velreren.android.video.ui.account.R.id.phoneTitle) {
                setTextColor(Color.parseColor(phoneTitleColor));
            }
        }
    }
}
