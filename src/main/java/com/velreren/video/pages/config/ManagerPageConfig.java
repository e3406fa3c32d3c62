package com.velreren.video.pages.config;

/** The config of the channel manager page. */
public class ManagerPageConfig extends CategoryPageAdapterConfig {

    @Override
    protected String[] page() {
        return new String[]{"category_manager", "manager"};
    }
}
