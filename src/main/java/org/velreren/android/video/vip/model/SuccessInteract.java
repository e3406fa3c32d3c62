/*
 * Serializable holder for an interaction shown on success: a title, a type, a button label with
 * its own type, and a web page URL. Fields are package-private and read through getters, and each
 * setter returns the same instance so calls can be chained.
 */
package org.velreren.android.video.vip.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class SuccessInteract implements Serializable {

    String title;
    int type;
    String button;
    int buttonType;
    String h5Url;


    public String getButton() {
        return button;
    }


    public int getButtonType() {
        return buttonType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns this rather than a copy, so a chain of setters changes one object.
     */
    public SuccessInteract setButton(String button) {
        this.button = button;
        return this;
    }

    public SuccessInteract setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public SuccessInteract setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public SuccessInteract setTitle(String title) {
        this.title = title;
        return this;
    }

    public SuccessInteract setType(int type) {
        this.type = type;
        return this;
    }
}
