package org.velreren.basecore.card.timer.countdown;

/** The time left by a countdown, in days, hours, minutes and seconds. */
public class CountdownTime {

    public int days;
    public int hours;
    public int minutes;
    public int seconds;
}
