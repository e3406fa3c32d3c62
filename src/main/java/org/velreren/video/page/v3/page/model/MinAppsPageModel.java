package org.velreren.video.page.v3.page.model;

/** The request params of a mini-app page. */
public class MinAppsPageModel extends PageRequestParams {
}
