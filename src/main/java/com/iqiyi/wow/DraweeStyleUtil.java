/*
 * Static helpers that restyle a Fresco SimpleDraweeView's hierarchy: circle cropping, corner
 * radius, a circle border and a placeholder drawable. The three rounding helpers read the
 * hierarchy's current RoundingParams, create one if there is none, change only the requested
 * fields and set it back, so settings from an earlier call survive. Each method returns without
 * effect when given a null view.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeStyleUtil {

    public static void setCircleRounding(SimpleDraweeView imageView) {
        if (imageView == null) return;

        // Reuses the existing params so a border or radius set earlier is kept; a fresh
        // RoundingParams is made only when none is configured.
        RoundingParams rp = imageView.getHierarchy().getRoundingParams();
        if (rp == null) {
            rp = new RoundingParams();
        }
        rp.setRoundAsCircle(true);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setRoundingParams(rp);
    }

    /**
     * Rounds the image's four corners by radius pixels, keeping any other rounding settings.
     */
    public static void setCornerRadius(SimpleDraweeView imageView, int radius) {
        if (imageView == null) return;

        RoundingParams rp = imageView.getHierarchy().getRoundingParams();
        if (rp == null) {
            rp = new RoundingParams();
        }
        rp.setCornersRadius(radius);
        imageView.getHierarchy().setRoundingParams(rp);
    }

    public static void setPlaceholderColor(SimpleDraweeView draweeView, int color) {
        if (draweeView == null) return;

        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        PlaceholderDrawable d = new PlaceholderDrawable(draweeView);
        d.setColor(color);
        // Besides the given color, the placeholder gets all four corners rounded and a fixed
        // opaque fill color.
        d.setRoundCorners(true, true, true, true);
        d.setFillColor(Color.parseColor("#ffefefef"));

        hierarchy.setPlaceholderImage(d);
        // Clearing the background image leaves the placeholder as the only drawable shown before
        // the real image.
        hierarchy.setBackgroundImage(null);

        draweeView.setHierarchy(hierarchy);
    }

    public static void setCircleBorder(SimpleDraweeView draweeView, @ColorInt int borderColor, int borderWidth) {
        if (draweeView == null) return;

        RoundingParams rp = draweeView.getHierarchy().getRoundingParams();
        if (rp == null) {
            rp = new RoundingParams();
        }
        // Circle mode is forced on, so calling this on a view that had a corner radius turns it
        // into a circle with the border along its edge.
        rp.setRoundAsCircle(true);
        rp.setBorderColor(borderColor);
        rp.setBorderWidth(borderWidth);

        draweeView.getHierarchy().setRoundingParams(rp);
    }
}
