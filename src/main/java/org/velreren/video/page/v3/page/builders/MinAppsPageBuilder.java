package org.velreren.video.page.v3.page.builders;

/** The builder of a mini-app recommendation page shown as a list. */
public class MinAppsPageBuilder extends PageBuilder {
}
