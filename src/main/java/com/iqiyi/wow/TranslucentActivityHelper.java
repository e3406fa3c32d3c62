/*
 * Makes an Activity translucent by calling Activity's private convertToTranslucent through
 * reflection. On Lollipop and later it uses the two-argument form with the activity's current
 * ActivityOptions; on earlier versions it uses the one-argument form. Any failure, such as the
 * method not existing on a platform build, is swallowed, so the call then has no effect.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucentActivityHelper {

    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            makeTranslucentWithOptions(activity);
        } else {
            makeTranslucentLegacy(activity);
        }
    }

    /**
     * for below android L
     *
     * @param activity
     */
    public static void makeTranslucentLegacy(Activity activity) {
        try {
            Class classes[] = Activity.class.getDeclaredClasses();
            Class translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                // The listener parameter type is a nested type of Activity found by name. If none
                // matches, the class stays null, the method lookup fails and the catch absorbs it.
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            // invoke private method
            Method m = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            m.setAccessible(true);
            // Wrapping null in an Object[] makes it one null argument rather than a null argument
            // array.
            m.invoke(activity, new Object[]{null});
        } catch (Throwable t) {
            // ignore
        }
    }

    static void makeTranslucentWithOptions(Activity activity) {
        try {
            // invoke private method
            Method methodGetOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            methodGetOptions.setAccessible(true);
            // The activity's own current options are passed back in, so the conversion keeps them.
            Object options = methodGetOptions.invoke(activity);

            Class classes[] = Activity.class.getDeclaredClasses();
            Class translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            // invoke private method
            Method methodMakeTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            methodMakeTranslucent.setAccessible(true);
            methodMakeTranslucent.invoke(activity, null, options);

        } catch (Throwable t) {
            // ignore
        }
    }
}
