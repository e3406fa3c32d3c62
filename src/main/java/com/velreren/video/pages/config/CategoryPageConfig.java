package com.velreren.video.pages.config;

/** The config of the channel category page: where its cards are. */
public class CategoryPageConfig extends CategoryPageAdapterConfig {
}
