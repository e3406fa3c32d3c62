package org.teldetix.android.widgets.tagview;

/** One tag of a TagGroup: the text shown and the item it stands for. */
public class DetailTagEntity<T> {
    public String tag;
    public T sourceData;
}
