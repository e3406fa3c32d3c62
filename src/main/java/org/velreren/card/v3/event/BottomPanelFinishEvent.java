package org.velreren.card.v3.event;

/** Posted on the app's event bus once a bottom panel of cards has closed. */
public class BottomPanelFinishEvent {
}
