/*
 * Routes caught throwables to an optional app-wide handler and then to local logging and error
 * reporting. Callers use the handle overloads, which fill in a null message and a true clear flag
 * before reaching the four-argument form. That form calls the custom handler, then one of the
 * printStackTrace overloads. Those log the message, print the trace only in debug builds, and
 * report the error. The stack-trace helpers cover one platform gap with UnknownHostException.
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import org.velreren.android.corejar.debug.CoreLog;

public class ExceptionUtils {
	/**
	 * Shared by every caller, with no synchronization; when null, handle only logs and reports
	 * locally.
	 */
	static IExceptionHandler handler = null;
	public static void setCustomeHandler(IExceptionHandler ihandler) {
		handler = ihandler;
	}
    public static void handle(final String tag, final Throwable e) {
    	handle(tag, e, true);
    }
	public static void handle(final String tag, final Throwable e, boolean clear) {
		handle(tag, null, e, clear);
	}
    public static void handle(final String tag, final String msg, final Throwable e) {
    	handle(tag, msg, e, true);
    }
    public static void handle(final String tag, final String msg, final Throwable e, boolean clear) {
    	if (handler != null) {
    		// A null or empty tag reaches the handler as "unknown". The message and clear flag
    		// pass through unchanged.
    		handler.handle(TextUtils.isEmpty(tag) ? "unknown" : tag, msg, e, clear);
    	}
    	// When a message is present, it becomes the log tag in printStackTrace(String, Exception).
    	// Errors, and throwables without a message, go to the Throwable overload because e is
    	// declared as Throwable.
    	if (!TextUtils.isEmpty(msg) && e instanceof Exception) {
    		printStackTrace(msg, (Exception) e);
    	} else {
    		printStackTrace(e);
    	}
    }

	public static void printStackTrace(Throwable e) {
		if (e!=null && e.getMessage()!=null)
			CoreLog.log("ExceptionUtils", e.getMessage());
		if (e != null && CoreLog.isDebug())
			e.printStackTrace();
        // The report call runs even when e is null, unlike the two guarded steps above.
        CommonInteractUtils.reportBizError(e, "ExceptionUtils", "ExceptionUtils", "3", null);
	}

	public static void printStackTrace(Exception e) {
		if (e!=null && e.getMessage()!=null)
			CoreLog.log("ExceptionUtils", e.getMessage());
		if (e != null && CoreLog.isDebug())
			e.printStackTrace();
        CommonInteractUtils.reportBizError(e, "ExceptionUtils", "ExceptionUtils", "3", null);
	}

	public static void printStackTrace(Error e) {
		if (e!=null && e.getMessage()!=null)
			CoreLog.log("ExceptionUtils", e.getMessage());
		if (e != null && CoreLog.isDebug())
			e.printStackTrace();
        CommonInteractUtils.reportBizError(e, "ExceptionUtils", "ExceptionUtils", "3", null);
	}

	public static void printStackTrace(String tag , Exception e) {
		if (e != null && e.getMessage() != null) {
			if (!TextUtils.isEmpty(tag))
				CoreLog.log(tag, e.getMessage());
			else
				CoreLog.log("ExceptionUtils", e.getMessage());
		}
		if (e != null && CoreLog.isDebug())
			e.printStackTrace();
        CommonInteractUtils.reportBizError(e, "ExceptionUtils", "ExceptionUtils", "3", null);

	}
	
	/**
	 * Android's Log.getStackTraceString returns an empty string when the cause chain holds an
	 * UnknownHostException. Such chains are printed by hand instead so the trace is kept.
	 */
	public static String getStackTraceString(Throwable tr) {
		if (isCausedByUnknownHost(tr)) {
			final StringWriter result = new StringWriter();
			final PrintWriter printWriter = new PrintWriter(result);
			tr.printStackTrace(printWriter);
			printWriter.flush();
			return result.toString();
		}
		return Log.getStackTraceString(tr);
	}
	
	public static boolean isCausedByUnknownHost(Throwable tr) {
		// Walks the whole cause chain, so an UnknownHostException wrapped several levels deep
		// still counts.
		for (Throwable t = tr; t != null; t = t.getCause()) {
			if (t instanceof UnknownHostException)
				return true;
		}
		return false;
	}
}
