/*
 * Serializable wrapper for one area string; toString prints it as ContentArea{area='...'}.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class ContentArea implements Serializable {
    public String area;

    @Override
    public String toString() {
        return "ContentArea{" +
                "area='" + area + '\'' +
                '}';
    }
}
