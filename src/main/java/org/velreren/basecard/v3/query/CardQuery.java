package org.velreren.basecard.v3.query;

/**
 * Selects the card videos of a page that a manager looks for.
 */
public class CardQuery {
}
