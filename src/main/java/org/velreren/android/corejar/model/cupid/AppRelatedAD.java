/*
 * Holds one package-private priority that starts at -1.
 */
package org.velreren.android.corejar.model.cupid;

public class AppRelatedAD {

    int priority = -1;

}
