package org.velreren.video.qyskin;

import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.constants.SkinScope;
import org.velreren.video.qyskin.constants.SkinType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the skin-aware views of each page (by page tag) and applies the skin in use to them.
 */
public class SkinManager {
    static SkinManager sInstance = new SkinManager();

    SkinConfig skin = new SkinConfig(SkinType.TYPE_DEFAULT);
    Map<String, List<SkinAware>> pages = new HashMap<>();

    public static SkinManager getInstance() {
        return sInstance;
    }

    /** The skin in use for the views of the scope. */
    public synchronized SkinConfig getSkin(SkinScope scope) {
        return skin;
    }

    /** Adds a view to a page and applies the current skin to it at once. */
    public synchronized void register(String page, SkinAware view) {
        if (view == null) return;
        List<SkinAware> views = pages.get(page);
        if (views == null) {
            views = new ArrayList<>();
            pages.put(page, views);
        }
        if (!views.contains(view)) {
            views.add(view);
        }
        view.applySkin(skin);
    }

    public synchronized void unregister(String page) {
        pages.remove(page);
    }
}
