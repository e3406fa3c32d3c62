package org.velreren.basecard.v3.eventbus;

/**
 * The child mode state that a page learnt: childStatus (-1 signed out, 0 not set, 1 child too old,
 * 2 on) and popFlag ("1" when the settings dialog may pop up). consumed once a page has handled it.
 */
public class ChildModeEvent {
    public String childStatus;
    public String popFlag;
    public boolean consumed;
}
