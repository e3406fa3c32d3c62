package com.iqiyi.paopao.middlecommon.components;

import android.graphics.Color;
import android.view.View;

import com.iqiyi.paopao.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomActionBarTest {

    @Before
    public void startFresco() {
        // The bar's circle icon is a Fresco view, which the app starts at launch.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(RuntimeEnvironment.getApplication());
    }

    /** The XML title and theme apply: the white theme (101) whitens the texts and hides the bottom line; the blue one (100) keeps it. */
    @Test
    public void themeFromAttributes() {
        CustomActionBar white = new CustomActionBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.PPCustomActionBartitle, "圈子")
                .addAttribute(R.attr.PPCustomActionBartheme, "101").build());
        assertEquals("圈子", white.centerTitle.getText().toString());
        assertEquals(Color.WHITE, white.leftText.getCurrentTextColor());
        assertEquals(View.GONE, white.findViewById(R.id.v_separate_action_bar_bottom).getVisibility());

        CustomActionBar blue = new CustomActionBar(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        assertEquals(View.VISIBLE, blue.findViewById(R.id.v_separate_action_bar_bottom).getVisibility());
        assertNotEquals(Color.WHITE, blue.leftText.getCurrentTextColor());
    }
}
