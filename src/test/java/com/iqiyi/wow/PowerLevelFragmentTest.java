/*
 * Robolectric tests that add a PowerLevelFragment to a FragmentActivity with a GradeEntity and the
 * user's current level as arguments, then read the fragment's view. setUp points App.sContext, by
 * reflection, and ApmqContext.context at the test application, silences pingbacks and initialises
 * the image loader. tearDown restores the held contexts, so later tests see the values those
 * statics had before.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.libraries.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import venus.userlevel.GradeEntity;

import static org.junit.Assert.assertEquals;

/** One grade's page of the level screen, as the grade pager gives it its grade and the user's level. */
@RunWith(RobolectricTestRunner.class)
public class PowerLevelFragmentTest {

    QuietPingbacks pingbacks;
    /**
     * Values the two static contexts held before setUp, put back in tearDown.
     */
    Object heldContext;
    android.content.Context heldApmq;
    java.lang.reflect.Field context;

    @Before
    public void setUp() throws Exception {
        MainThreadEvents.enableClicks();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // sContext is read and written by reflection, with access checks turned off.
        context = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        context.setAccessible(true);
        heldContext = context.get(null);
        context.set(null, app);
        Utils.init(app);
        heldApmq = ApmqContext.context;
        ApmqContext.context = app;
        pingbacks = QuietPingbacks.install(app, null);
        // The application's nativeLibraryDir is set to the JVM temp directory before the image
        // loader is initialised.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        pingbacks.restore();
        context.set(null, heldContext);
        ApmqContext.context = heldApmq;
    }

    /**
     * Builds a grade from the level string, e.g. level 3 gives title Grade 3 and like text +3,
     * passes the current level as a string such as "3", and adds the fragment under the level as
     * its tag; commitNow makes the view exist on return.
     */
    View show(FragmentActivity activity, String level, int currentLevel) {
        GradeEntity grade = new GradeEntity();
        grade.level = level;
        grade.title = "Grade " + level;
        grade.likeDeltaDesc = "+" + level;
        Bundle arguments = new Bundle();
        arguments.putSerializable("gradeData", grade);
        arguments.putString("currentLevel", currentLevel + "");
        PowerLevelFragment fragment = new PowerLevelFragment();
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, level).commitNow();
        return fragment.getView();
    }

    /** A grade at or below the user's level shows its card; a higher one is locked and offers the energy tips. */
    @Test
    public void reachedAndLockedGrades() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View reached = show(activity, "3", 3);
        assertEquals("Grade 3", ((TextView) reached.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, reached.findViewById(R.id.card_image).getVisibility());
        assertEquals(View.GONE, reached.findViewById(R.id.card_lock_icon).getVisibility());
        assertEquals(View.GONE, reached.findViewById(R.id.energy_tips_button).getVisibility());

        // Level 4 against a current level of 3 lies above it, so the card is hidden and the lock
        // and energy tips show.
        View locked = show(activity, "4", 3);
        assertEquals(View.GONE, locked.findViewById(R.id.card_image).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.card_lock_icon).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.energy_tips_button).getVisibility());
    }

    /** The like button opens the power dialog of that grade. */
    @Test
    public void likeButtonShowsTheGradesPower() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Grade 5 with the user at level 6, a reached grade.
        show(activity, "5", 6).findViewById(R.id.add_like_button).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is added by a transaction, so pending ones are run before findFragmentByTag
        // looks for the powerLevel tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        PowerDialogFragment dialog = (PowerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("powerLevel");
        assertEquals("威力x 10", ((TextView) dialog.getView().findViewById(R.id.tvPowerTitle)).getText().toString());
    }
}
