/*
 * Turns an activity translucent at run time by calling Activity's non-public convertToTranslucent
 * method through reflection, choosing the signature by API level. Every failure is swallowed, so
 * when the reflective calls fail the activity stays as it was.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucentHelper {

    public static void makeTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            makeTranslucentLollipop(activity);
        } else {
            makeTranslucentLegacy(activity);
        }
    }

    public static void makeTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The listener type is found by name among Activity's nested classes; if several
            // match, the last one wins.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            convertToTranslucent.setAccessible(true);
            // Wrapping null in an array passes one null argument; a bare null would be read as no
            // arguments at all.
            convertToTranslucent.invoke(activity, new Object[]{ null });
        } catch (Throwable t) {
        }
    }

    static void makeTranslucentLollipop(Activity activity) {
        try {
            // From API 21 the method also takes ActivityOptions, fetched here from the activity's
            // own non-public getActivityOptions.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }
}
