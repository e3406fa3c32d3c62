package com.velreren.shortvideo.videocap.utils;

/**
 * The state of short-video publishing that outlives one screen: the kind of publishing
 * (business type) the topics and uploads are asked for.
 */
public class PublishStatusTracker {
    /** The app's own short videos; 1 lists topics through search, 4 publishes without search. */
    static int businessType = 0;

    public static int getBusinessType() {
        return businessType;
    }

    /**
     * Whether a preselected topic must be looked up on the server: a search page (type 1) already
     * holds every topic it matches, the other lists may not.
     */
    public static boolean needsTopicLookup(int businessType) {
        return businessType != 1;
    }
}
