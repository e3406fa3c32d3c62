/*
 * Converts dp to pixels and reads screen size and dimension resources. Every lookup uses the
 * static appContext's resources when it is set and falls back to the system resources otherwise.
 */
package com.iqiyi.wow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.support.annotation.Nullable;

public class DisplayUtils {

	@SuppressLint("StaticFieldLeak")
	private static Context appContext;

	/**
	 * A null context yields 0 rather than throwing.
	 */
	public static float getDimension(Context context, int resId) {
		if (context == null)
			return 0.0F;
		else
			return context.getResources().getDimension(resId);
	}

	/**
	 * Screen size in pixels, from the app context's metrics, or the system's without one.
	 */
	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	private static DisplayMetrics metrics() {
		return (appContext != null ? appContext.getResources() : Resources.getSystem()).getDisplayMetrics();
	}

	public static int dpToPx(float dp) {
		Resources res;
		if (appContext != null)
			res = appContext.getResources();
		else
			res = Resources.getSystem();

		float density = res.getDisplayMetrics().density;

		// Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * density + 0.5F);
	}

	/**
	 * A non-null context's own density is used; a null one falls back to the appContext-or-system
	 * density.
	 */
	public static int dpToPx(@Nullable Context context, float dp) {
		int px;
		if (context == null)
			px = dpToPx(dp);
		else
			px = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
		return px;
	}
}
