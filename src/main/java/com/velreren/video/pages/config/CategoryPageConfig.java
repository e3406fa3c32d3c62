package com.velreren.video.pages.config;

import org.velreren.video.page.v3.page.model.PageRequestParams;

/** The config of the channel category page: where its cards are. */
public class CategoryPageConfig extends PageRequestParams {
}
