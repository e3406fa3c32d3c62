package com.iqiyi.downloadgo.reporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kind of content a download folder holds; it names the folder's subfolder.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContentType {
}
