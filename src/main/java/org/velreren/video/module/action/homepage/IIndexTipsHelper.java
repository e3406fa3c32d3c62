package org.velreren.video.module.action.homepage;

/**
 * Shows the tips of the home page; the client module hands it out.
 */
public interface IIndexTipsHelper {
}
