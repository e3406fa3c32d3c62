package android.arch.paging;

import java.util.AbstractList;
import java.util.List;

/**
 * Stands in for the Paging library's PagedList (android.arch.paging, not served here): a list of
 * the items loaded so far; reading its last item (loadAround) tells the boundary callback, which
 * loads the next page.
 */
public class PagedList<T> extends AbstractList<T> {

    public abstract static class BoundaryCallback<T> {
        public void onItemAtEndLoaded(T itemAtEnd) {
        }
    }

    final List<T> items;
    final BoundaryCallback<T> boundaryCallback;
    boolean endSignalled;

    public PagedList(List<T> items, BoundaryCallback<T> boundaryCallback) {
        this.items = items;
        this.boundaryCallback = boundaryCallback;
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void loadAround(int index) {
        if (index == items.size() - 1 && boundaryCallback != null && !endSignalled) {
            endSignalled = true;
            boundaryCallback.onItemAtEndLoaded(items.get(index));
        }
    }
}
