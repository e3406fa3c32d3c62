package org.velreren.annotation.card.v3;

/**
 * When an action's pingback is sent relative to the action itself.
 */
public enum PingbackRule {
    BEFOREACTION
}
