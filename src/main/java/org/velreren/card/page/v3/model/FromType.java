/*
 * Source-retained int codes for a result's origin; the literal 1 that CommonCardPresenter tests
 * equals MEMORY.
 */
package org.velreren.card.page.v3.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FromType {
    int UNKNOWN = 0;
    int MEMORY = 1;     //memory
    int DISK = 2;       //DISK
    int NET = 3;        //net
}
