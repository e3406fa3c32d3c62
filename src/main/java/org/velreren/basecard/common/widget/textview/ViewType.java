package org.velreren.basecard.common.widget.textview;

/** The kind of a card's text view: a meta (text with an icon) or a button. */
public enum ViewType {
    META_VIEW,
    BUTTON_VIEW
}
