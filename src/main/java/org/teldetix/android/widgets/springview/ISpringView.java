package org.teldetix.android.widgets.springview;

/**
 * The callbacks of a {@link SpringView}: a refresh asked by pulling down or by callFresh, a next
 * page asked at the list's end, and the pull's progress.
 */
public interface ISpringView {

    interface OnFreshListener {
        void onRefresh();

        void onLoadMore();
    }

    interface ScrollerListener {
        /** The pull beyond the list's end, in pixels. */
        void scrollBottom(float value);

        /** The pull beyond the list's top, in pixels. */
        void scrollTop(float value);

        /** The content's offset while it is pulled. */
        void scroll(int totalX, int totalY);
    }
}
