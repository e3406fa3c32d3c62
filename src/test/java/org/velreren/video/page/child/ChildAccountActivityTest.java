/*
 * Checks the two modes of ChildAccountActivity. Without the hasBabyInfo extra it shows the
 * child-info form. Filling in the nickname and birthday, picking girl and pressing save writes the
 * values to the ChildInfoSetupFragment.PREFS preferences and finishes with RESULT_OK. With
 * hasBabyInfo set to true and a url on the server from StandInServer.shared(), a
 * BaseCardPageFragment fills container_child_account. tearDown clears the preferences, so values
 * saved by one test are not read by another.
 */
package org.velreren.video.page.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.velreren.basecard.v3.page.BaseCardPageFragment;

import server.StandInServer;

/** The child account: the child-info form without baby info, the url's card page with it. */
@RunWith(RobolectricTestRunner.class)
public class ChildAccountActivityTest {

    /**
     * Kept in a field so tearDown can reach its preferences. It stays null if building the
     * activity fails, which tearDown checks for.
     */
    ChildAccountActivity activity;

    @After
    public void tearDown() {
        if (activity != null) {
            activity.getSharedPreferences(ChildInfoSetupFragment.PREFS, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Test
    public void savesTheChildInfoAndCloses() {
        activity = Robolectric.buildActivity(ChildAccountActivity.class, new Intent()).setup().get();
        ((TextView) activity.findViewById(R.id.child_nickname)).setText("Xiaoming");
        ((TextView) activity.findViewById(R.id.child_birthday)).setText("2018-05-01");
        activity.findViewById(R.id.child_girl).performClick();
        activity.findViewById(R.id.child_info_save).performClick();

        SharedPreferences prefs = activity.getSharedPreferences(ChildInfoSetupFragment.PREFS, Context.MODE_PRIVATE);
        assertEquals("Xiaoming", prefs.getString("nickname", null));
        assertEquals("2018-05-01", prefs.getString("birthday", null));
        // Picking child_girl stores the gender as the string "0".
        assertEquals("0", prefs.getString("gender", null));
        // Saving also finishes the activity and sets RESULT_OK for the caller.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void withBabyInfoShowsTheCardPageOfItsUrl() throws Exception {
        Intent intent = new Intent().putExtra("hasBabyInfo", true).putExtra("url", "http://" + StandInServer.shared().address() + "/views_hot/3.0/child");
        activity = Robolectric.buildActivity(ChildAccountActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_child_account) instanceof BaseCardPageFragment);
    }
}
