/*
 * Source-retained int codes for request stages, from START through setting page and view data to
 * STOP.
 */
package org.velreren.card.page.v3.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RequestStage {
    int DEFAULT = 0;
    int START = 1;
    int SET_PAGE_DATA = 2;
    int SET_VIEW_DATA = 3;
    int STOP = 4;
}
