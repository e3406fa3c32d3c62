/*
 * Prepends an image flag to the title, drawn at the drawable's own size, and keeps the existing
 * text after it.
 */
package com.iqiyi.paopao.middlecommon.ui.helper;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

/** Puts a flag image (hot, top ...) in front of a title. */
public class TitleFlagHelper {

    public static void addFlag(TextView title, int flagRes) {
        Drawable flag = title.getResources().getDrawable(flagRes);
        // ImageSpan draws using these bounds; without them the flag would have zero size and not
        // show.
        flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
        // The image replaces the first space and the second space stays as a gap before the title.
        SpannableStringBuilder text = new SpannableStringBuilder("  ").append(title.getText());
        text.setSpan(new ImageSpan(flag), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(text);
    }
}
