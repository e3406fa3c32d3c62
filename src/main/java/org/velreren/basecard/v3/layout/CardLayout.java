package org.velreren.basecard.v3.layout;

import java.util.List;

/** How a card is laid out: its rows, top to bottom. */
public class CardLayout {
    public List<CardRow> rowList;

    /** One row of a card's layout. */
    public static class CardRow {
    }
}
