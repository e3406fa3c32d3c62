package org.velreren.basecore.widget.ptr.api;

/**
 * An adapter that a pull-to-refresh view hands to its content (a RecyclerView.Adapter or a
 * ListAdapter that implements it).
 */
public interface PtrAdapter {
}
