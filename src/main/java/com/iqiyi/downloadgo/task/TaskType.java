package com.iqiyi.downloadgo.task;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * What a download is for: 0 an app package (from an ad), 1 a music file, 2 any other file.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TaskType {
}
