/*
 * Source-retained int codes that separate automatic from manual loads, for both refreshing and
 * loading the next page.
 */
package org.velreren.card.page.v3.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoadType {
    int AUTO_REFRESH = 0;
    int MANUAL_REFRESH = 1;     //手动刷新
    int AUTO_NEXT = 2;       //自动加载下一页
    int MANUAL_NEXT = 3;        //手动加载下一页
}
