package org.velreren.basecard.common.view;

/** A view of a card that hands out the data it stands for, and when that data was bound. */
public interface CardItemView {

    Object getData();

    /** When the view was last bound, in milliseconds; 0 when it keeps no time. */
    long getTimeStamp();
}
