package org.velreren.basecard.common.video.model;

/** How a card's video shows: in its card on the page, or over the whole screen turned sideways. */
public enum VideoWindowMode {
    PORTRAIT,
    LANDSCAPE
}
