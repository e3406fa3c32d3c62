/*
 * Takes the first view manager from LoginResultHolder's createViewManagers and checks that it is
 * named QYRNGradientTextView and is a GradientTextViewManager. It sets text, start and stop colors
 * and a stop x of 1, then runs the update hook, after which the view shows the text and its paint
 * has a LinearGradient shader.
 */
package com.velreren.rn.gradienttext;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;

import com.facebook.react.bridge.JavaOnlyCatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GradientTextViewManagerTest {

    @Test
    public void theTextIsPaintedWithTheGradientOnceItsPropsAreSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext appContext = reactContext(activity);
        // The package's first manager; the cast below relies on its being a
        // GradientTextViewManager.
        ViewManager manager = new LoginResultHolder().createViewManagers(appContext).get(0);
        assertEquals("QYRNGradientTextView", manager.getName());

        GradientTextViewManager gradientManager = (GradientTextViewManager) manager;
        GradientTextView view = gradientManager.createViewInstance(new ThemedReactContext(appContext, activity));
        // Gives the view a 200 by 40 frame before any props are set.
        view.layout(0, 0, 200, 40);
        gradientManager.setText(view, "Gradient");
        gradientManager.setGradientStartColor(view, Color.RED);
        gradientManager.setGradientStopColor(view, Color.BLUE);
        gradientManager.setGradientStopX(view, 1f);
        // Called by hand here, where React would call it after a batch of prop updates; the shader
        // is checked only after this.
        gradientManager.onAfterUpdateTransaction(view);

        assertEquals("Gradient", view.getText().toString());
        assertTrue(view.getPaint().getShader() instanceof LinearGradient);
    }
    /**
     * A ReactApplicationContext initialized with a JavaOnlyCatalystInstance, enough for the
     * manager to create views.
     */
    static ReactApplicationContext reactContext(Activity activity) {
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
        context.initializeWithInstance(new JavaOnlyCatalystInstance());
        return context;
    }
}
