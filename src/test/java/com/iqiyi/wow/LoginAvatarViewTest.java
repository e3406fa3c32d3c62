package com.iqiyi.wow;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginAvatarViewTest {

    int hidden;

    @Before
    public void startFresco() {
        // The app starts Fresco at launch; the avatar is a drawee view.
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        org.velreren.basecore.imageloader.ImageLoader.initFresco(app);
    }

    /** A level change hides the level icon while the avatar is on screen, and no longer once it is removed. */
    @Test
    public void levelChangeHidesIconWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        LoginAvatarView avatar = new LoginAvatarView(activity);
        avatar.setOnSetAvatarLevelIcon(new RankingAvatarView.AvatarLevelListener() {
            @Override
            public void showLevelIcon(int num) {
            }

            @Override
            public void hideLevelIcon() {
                hidden++;
            }
        });
        parent.addView(avatar);

        EventBusHelper.post(new StringEvent());
        assertEquals(1, hidden);

        parent.removeView(avatar);
        EventBusHelper.post(new StringEvent());
        assertEquals(1, hidden);
    }
}
