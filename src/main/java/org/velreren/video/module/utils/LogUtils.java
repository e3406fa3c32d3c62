package org.velreren.video.module.utils;

import org.velreren.android.corejar.debug.CoreLog;

/**
 * The module bus's log, under the name its modules use; see {@link CoreLog}.
 */
public class LogUtils extends CoreLog {
}
