/*
 * Source-retained int codes for title bar styles: default, no title bar, or a skin title bar.
 */
package org.velreren.card.page.v3.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TitleBarStyle {
    int DEFAULT = 0;

    //没有标题栏
    int NONE = 1;

    //使用皮肤标题栏
    int SKIN = 2;
}
