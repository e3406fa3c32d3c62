/*
 * Tests LevelActivity, opened with a grade key in the "to" extra, against grades placed in the
 * static UserLevelManager.gradeMap. setUp starts Fresco and the utility library, installs
 * QuietPingbacks to collect sent pingbacks into the sent list, resets MainThreadEvents and adds
 * grade 1. tearDown removes grade 1 and restores the pingbacks, so any other grade a test adds has
 * to be removed by that test. The tests check the card image controller, the show pingback, the
 * tap through to UserLevelActivity, the close button, and the card background of a grade with an
 * energy threshold.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.qiyipingback.base.PingBackData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import venus.userlevel.GradeEntity;

/** The upgrade card of a grade: shown with its page pingback, tapped through to the level page, closed. */
@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    QuietPingbacks pingbacks;
    final List<PingBackData> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the application info an existing directory before initFresco runs, as the other
        // tests that use Fresco do.
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
        com.iqiyi.libraries.utils.Utils.init(app);
        pingbacks = QuietPingbacks.install(app, sent);
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        GradeEntity grade = new GradeEntity();
        grade.level = "1";
        grade.minEnergy = "0";
        grade.upgradeUrl = "http://127.0.0.1/upgrade1.png";
        // gradeMap is static and shared across tests, which is why tearDown removes this entry
        // again.
        UserLevelManager.gradeMap.put("1", grade);
    }

    @After
    public void tearDown() {
        UserLevelManager.gradeMap.remove("1");
        pingbacks.restore();
    }

    @Test
    public void upgradeCardOpensLevelPageAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("to", "1");
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        SimpleDraweeView card = activity.findViewById(R.id.sdvLevel);
        assertTrue(card.hasController());
        // a show ping is posted on the pingback senders' thread, and from there posts its send
        BasePingbackSender.executor.submit(() -> { }).get();
        BasePingbackSender.executor.submit(() -> { }).get();
        // sent only grows when QuietPingbacks catches a send, so a non-empty list means the show
        // pingback went out.
        assertTrue(sent.size() > 0);

        card.performClick();
        // Robolectric records the intent rather than opening the level page, so the started class
        // can be read here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLevelActivity.class.getName(), next.getComponent().getClassName());

        // The card click has just turned the shared ButterKnife switch off. Without turning it on
        // again, the close click would be dropped and the activity would not finish.
        MainThreadEvents.enableClicks();
        activity.findViewById(R.id.ivClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upgradeCardOfAGradeWithAnEnergyThresholdShowsItsBackground() {
        GradeEntity grade = new GradeEntity();
        grade.level = "3";
        // A non-zero minEnergy of 300 is the case under test; grade 1 from setUp has 0.
        grade.minEnergy = "300";
        grade.upgradeUrl = "http://127.0.0.1/upgrade3.png";
        UserLevelManager.gradeMap.put("3", grade);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("to", "3");
            LevelActivity activity = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
            GradientDrawable background = (GradientDrawable) activity.findViewById(R.id.sdvLevel).getBackground();
            // The expected colour is read from the user_grade_bg_3 resource itself, so the check
            // follows that resource if its colour changes.
            GradientDrawable gradeThree = (GradientDrawable) activity.getDrawable(R.drawable.user_grade_bg_3);
            assertEquals(gradeThree.getColor().getDefaultColor(), background.getColor().getDefaultColor());
        } finally {
            UserLevelManager.gradeMap.remove("3");
        }
    }
}
