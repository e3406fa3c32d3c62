/*
 * Checks how MainPageTitleView.updateHeaderAlpha maps a scroll offset to two alphas that move in
 * opposite directions over getHeaderHeight. The bar background fades in from 0 to 255 while the
 * title text fades out. newView starts Fresco first because the view holds a Fresco avatar.
 */
package com.iqiyi.wow;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainPageTitleViewTest {

    private static MainPageTitleView newView() {
        Application app = RuntimeEnvironment.getApplication();
        // The avatar is a Fresco view, which the app starts at launch.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        return new MainPageTitleView(app);
    }

    @Test
    public void theBarFadesInOverTheHeaderHeightWhileTheTitleFadesOut() {
        MainPageTitleView view = newView();
        assertEquals(0, view.getBackground().getAlpha());

        int half = (int) (view.getHeaderHeight() / 2);
        view.updateHeaderAlpha(half, true);
        // getHeaderHeight is not an int (it is cast above), so half divided by it stays a
        // fraction. For example, with a height of 300, half is 150 and alpha is 127.5. The
        // background alpha is then 127, and the title alpha is (int) 127.5, also 127.
        float alpha = half / view.getHeaderHeight() * 255;
        assertEquals((int) alpha, view.getBackground().getAlpha());
        assertEquals((int) (255 - alpha), Color.alpha(view.titleView.getCurrentTextColor()));

        // Offsets beyond the header are clamped: three header heights still give 255 for the bar
        // and 0 for the title.
        view.updateHeaderAlpha((int) view.getHeaderHeight() * 3, true);
        assertEquals(255, view.getBackground().getAlpha());
        assertEquals(0, Color.alpha(view.titleView.getCurrentTextColor()));
    }

    /** A page restored while scrolled past the header shows the bar opaque from its first update. */
    @Test
    public void theFirstUpdatePastTheHeaderShowsTheBarOpaque() {
        MainPageTitleView view = newView();

        // The very first call already lands past the header, so full opacity must not depend on an
        // earlier in-range update.
        view.updateHeaderAlpha((int) view.getHeaderHeight() * 2, true);
        assertEquals(255, view.getBackground().getAlpha());
        assertEquals(0, Color.alpha(view.titleView.getCurrentTextColor()));
    }
}
