package com.velreren.video.pages.category.page.adapter;

import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.page.PageAdapter;

/** The adapter of the channel category page. */
public class CategoryPageAdapter extends PageAdapter<Page> {
}
