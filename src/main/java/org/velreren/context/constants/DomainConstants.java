package org.velreren.context.constants;

/** The hosts the app's requests go to. */
public class DomainConstants {
    /** The card pages' host (views_category, views_general ...). */
    public static String getHost() {
        return "cards.video.example";
    }
}
