package com.velreren.kaizen.kzview.cache;

import com.velreren.kaizen.kzview.base.KaizenView;

import java.util.LinkedHashMap;
import java.util.Map;

/** The parsed views by card id; the least recently stored ones go past MAX entries. */
public class ViewCache {
    static final int MAX = 64;
    static final ViewCache INSTANCE = new ViewCache();

    final Map<String, KaizenView> views = new LinkedHashMap<String, KaizenView>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, KaizenView> eldest) {
            return size() > MAX;
        }
    };

    public static ViewCache getInstance() {
        return INSTANCE;
    }

    /** Keeps the view for the card (replacing an older one) and gives back the view now kept. */
    public synchronized KaizenView put(String cardId, KaizenView view) {
        views.put(cardId, view);
        return view;
    }
}
