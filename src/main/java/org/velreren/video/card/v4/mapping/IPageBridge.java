package org.velreren.video.card.v4.mapping;

/** The page as its scripts know it. */
public interface IPageBridge {

    /** The id under which the page's scripts know it. */
    String getId();
}
