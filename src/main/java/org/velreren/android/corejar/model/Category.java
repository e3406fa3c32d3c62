package org.velreren.android.corejar.model;

/** A channel (category) of the video library: its id and the sort its pages list by. */
public class Category {
    public int _id;
    public String mSort;

    public Category(int id) {
        _id = id;
    }

    public void setSort(String sort) {
        mSort = sort;
    }
}
