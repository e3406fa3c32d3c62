/*
 * Builds RouteActivity twice. Given a VIEW intent with an iqiyiwow route link carrying a viewType,
 * it finishes during setup; given an empty intent, it stays open after setup.
 */
package com.iqiyi.wow.ui.activity;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @Test
    public void routeLinkIsHandedOnAndTheActivityCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("iqiyiwow://com.iqiyi.wow/route?viewType=1001"));
        assertTrue(Robolectric.buildActivity(RouteActivity.class, link).setup().get().isFinishing());

        assertFalse(Robolectric.buildActivity(RouteActivity.class, new Intent()).setup().get().isFinishing());
    }
}
