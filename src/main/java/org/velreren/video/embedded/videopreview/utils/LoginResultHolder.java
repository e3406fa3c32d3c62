package org.velreren.video.embedded.videopreview.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.video.embedded.videopreview.callback.IVideoPreviewPagerCallback;
import org.velreren.video.embedded.videopreview.model.PreviewItem;

/**
 * The preview items of a preview session and the part of them already requested, from
 * firstIndex to lastIndex. The requests take the items a page (PAGE_SIZE items) at a time: the
 * first page from the selected item, then the pages before or after the requested part.
 */
public class LoginResultHolder {
    static final int PAGE_SIZE = 10;

    final IVideoPreviewPagerCallback callback;
    final List<PreviewItem> items = new ArrayList<>();
    int firstIndex;
    int lastIndex = -1;

    public LoginResultHolder(IVideoPreviewPagerCallback callback) {
        this.callback = callback;
    }

    /** A new session's items; nothing of them is requested yet, the first page starts at selected (or 0). */
    public void setData(List<PreviewItem> data, int selected) {
        items.clear();
        items.addAll(data);
        firstIndex = Math.max(0, selected);
        lastIndex = firstIndex - 1;
    }

    /** Adds the items not held yet (the page that was previewed loaded more). */
    public void pushData(List<PreviewItem> data) {
        for (PreviewItem item : data) {
            if (item != null && indexOf(item) < 0) {
                items.add(item);
            }
        }
    }

    int indexOf(PreviewItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).previewParam != null && items.get(i).previewParam.equals(item.previewParam)) {
                return i;
            }
        }
        return -1;
    }

    public List<PreviewItem> getAllData() {
        return items;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    /** The first page, from the selected item on. */
    public List<PreviewItem> getInitialData() {
        int end = Math.min(items.size(), firstIndex + PAGE_SIZE);
        if (firstIndex >= end) {
            return Collections.emptyList();
        }
        lastIndex = end - 1;
        return new ArrayList<>(items.subList(firstIndex, end));
    }

    /** The page before the requested part. */
    public List<PreviewItem> getPreviousData() {
        int start = Math.max(0, firstIndex - PAGE_SIZE);
        List<PreviewItem> page = new ArrayList<>(items.subList(start, Math.min(firstIndex, items.size())));
        firstIndex = Math.min(start, firstIndex);
        return page;
    }

    /** The page after the requested part; with less than a page left, the callback is told to get more and null is returned. */
    public List<PreviewItem> getNextPageData(IVideoPreviewPagerCallback callback) {
        if (items.size() - (lastIndex + 1) < PAGE_SIZE) {
            (callback != null ? callback : this.callback).onNeedMore();
            return null;
        }
        List<PreviewItem> page = new ArrayList<>(items.subList(lastIndex + 1, lastIndex + 1 + PAGE_SIZE));
        lastIndex += PAGE_SIZE;
        return page;
    }

    /** All items after the requested part (when the page has no more to give). */
    public List<PreviewItem> getRestData() {
        List<PreviewItem> rest = new ArrayList<>(items.subList(Math.min(lastIndex + 1, items.size()), items.size()));
        lastIndex = items.size() - 1;
        return rest;
    }
}
