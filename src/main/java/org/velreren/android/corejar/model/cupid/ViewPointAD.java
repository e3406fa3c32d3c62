/*
 * Holds a single show flag, which is true by default.
 */
package org.velreren.android.corejar.model.cupid;

public class ViewPointAD {

    boolean show = true;

}
