/*
 * Rating ad: title, text, url and icon strings, shown by default.
 */
package org.velreren.android.corejar.model.cupid;

public class RateAD {

    String title = "";
    boolean show = true;
    String text = "";
    String url = "";
    String icon = "";

}
