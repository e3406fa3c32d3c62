package org.velreren.context.constants.display;

/** The screen states that requests report (scrn_sts, by ordinal). */
public class ScreenConstants {
    public enum ScreenStatus {
        SCREEN_DEFAULT
    }
}
