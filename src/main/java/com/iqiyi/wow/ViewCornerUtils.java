/*
 * Clips a view to a rounded rectangle of the given radius on Lollipop and later; on older
 * versions, or for a null view, nothing changes.
 */
package com.iqiyi.wow;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ViewCornerUtils {
    public static void setRoundCorners(View view, final int radius) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                Rect rect = new Rect();
                int cornerRadius = radius;

                @Override
                public void getOutline(View view, Outline outline) {
                    // Recomputed from the measured size on each outline request, reusing one Rect.
                    rect.set(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    outline.setRoundRect(rect, cornerRadius);
                }
            });
            // Without this, the outline only shapes the shadow and the content is not clipped.
            view.setClipToOutline(true);
        }
    }
}
