package org.velreren.android.corejar.model;

/**
 * A game (app) offered for download by an ad.
 */
public class Game {
}
