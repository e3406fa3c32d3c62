package org.velreren.android.corejar.model;

/** A channel (category) of the video library: its id and the sort its pages list by. */
public class Category {
    public int _id;
    public String mSort;
    public String mCategoryId;
    public String mCategoryName;

    public Category(int id) {
        _id = id;
    }

    /** A channel named by its id as text (a numeric id also gives _id, else 0). */
    public Category(String id, String name) {
        mCategoryId = id;
        mCategoryName = name;
        try {
            _id = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            _id = 0;
        }
    }

    /** The sort the channel's pages list by until another is chosen. */
    public Category setDefaultSort(String defaultSort) {
        mSort = defaultSort;
        return this;
    }

    public void setSort(String sort) {
        mSort = sort;
    }
}
