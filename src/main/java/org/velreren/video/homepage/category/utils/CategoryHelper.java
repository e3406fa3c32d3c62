package org.velreren.video.homepage.category.utils;

import android.util.SparseArray;

import org.velreren.android.corejar.model.Category;

/** The channels (categories) that pages have opened in this run, by id, with their chosen sort. */
public class CategoryHelper {
    static final CategoryHelper sInstance = new CategoryHelper();

    final SparseArray<Category> categories = new SparseArray<>();

    public static CategoryHelper getInstance() {
        return sInstance;
    }

    /** The category of id, made the first time it is asked for. */
    public synchronized Category getCategory(int id) {
        Category category = categories.get(id);
        if (category == null) {
            category = new Category(id);
            categories.put(id, category);
        }
        return category;
    }
}
