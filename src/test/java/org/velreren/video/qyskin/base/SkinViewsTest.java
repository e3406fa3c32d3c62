/*
 * Checks under Robolectric how skinnable views respond to applySkin. Attribute sets built in code
 * tie each view's skin attributes to keys in a SkinConfig's values map. The tests then switch
 * between a theme config and a default config. The first test covers a plain view's background,
 * flat color or gradient, and a text view's color, each falling back to its default attribute. The
 * second covers an image view's tint keys and its pressed-state drawable. The same views and the
 * same theme map are reused from step to step, so each assertion depends on the steps before it.
 */
package org.velreren.video.qyskin.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.constants.SkinType;
import org.velreren.video.qyskin.utils.SkinColorHelper;
import org.velreren.video.qyskin.view.SkinImageView;
import org.velreren.video.qyskin.view.SkinTextView;
import org.velreren.video.qyskin.view.SkinView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinViewsTest {
    @Test
    public void themeSkinColorsViewsAndFallsBackToDefaults() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The skin attributes hold keys into SkinConfig.values rather than colors. Only the
        // default attributes carry literal colors, which the view falls back to when skinning is
        // off.
        AttributeSet viewAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skinGradientStartColor, "topStart")
                .addAttribute(R.attr.skinGradientEndColor, "topEnd")
                .addAttribute(R.attr.skinBackgroundColor, "topBarBgColor")
                .addAttribute(R.attr.defaultBackgroundColor, "#FF123456").build();
        SkinView view = new SkinView(activity, viewAttrs);
        AttributeSet textAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.skinColor, "titleTextColor")
                .addAttribute(R.attr.defaultColor, "#FF222222").build();
        SkinTextView text = new SkinTextView(activity, textAttrs);

        SkinConfig theme = new SkinConfig(SkinType.TYPE_THEME);
        theme.values.put("topBarBgColor", "#FF0BBE06");
        theme.values.put("titleTextColor", "#FFFFFFFF");
        view.applySkin(theme);
        text.applySkin(theme);
        assertEquals(0xFF0BBE06, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());

        // Both gradient colors present: the gradient wins over the flat color, and is reused.
        theme.values.put("topStart", "#FF000000");
        // An unparsable end color leaves the flat ColorDrawable in place, so a gradient is built
        // only when both ends are valid colors.
        theme.values.put("topEnd", "not a color");
        view.applySkin(theme);
        assertTrue(view.getBackground() instanceof ColorDrawable);
        theme.values.put("topEnd", "#FFFFFFFF");
        view.applySkin(theme);
        assertTrue(view.getBackground() instanceof GradientDrawable);
        GradientDrawable gradient = (GradientDrawable) view.getBackground();
        view.applySkin(theme);
        assertSame(gradient, view.getBackground());

        // A default-type config with an empty values map sends each view back to its default
        // attribute color, and the gradient is dropped too.
        SkinConfig defaults = new SkinConfig(SkinType.TYPE_DEFAULT);
        view.applySkin(defaults);
        text.applySkin(defaults);
        assertEquals(0xFF123456, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(0xFF222222, text.getCurrentTextColor());
    }

    @Test
    public void imageTakesFirstSkinTintAndPressedStateOnlyWhenSkinned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultSrc, "@drawable/title_bar_search_new")
                .addAttribute(R.attr.skinTintDrawableColor, "iconMissing|iconColor")
                .addAttribute(R.attr.hasClickState, "true").build();
        SkinImageView image = new SkinImageView(activity, attrs);

        SkinConfig theme = new SkinConfig(SkinType.TYPE_THEME);
        theme.values.put("iconColor", "#FFFF6F6F");
        image.applySkin(theme);
        // With hasClickState true and a skin applied, the source is wrapped in a StateListDrawable
        // that gives it a pressed state.
        assertTrue(image.getDrawable() instanceof StateListDrawable);
        assertEquals(0xFFFF6F6F, image.getTag(SkinColorHelper.SKIN_COLOR_TAG));

        // Going back to the default config removes that wrapper again.
        image.applySkin(new SkinConfig(SkinType.TYPE_DEFAULT));
        assertFalse(image.getDrawable() instanceof StateListDrawable);
    }
}
