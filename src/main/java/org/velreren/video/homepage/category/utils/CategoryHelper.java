package org.velreren.video.homepage.category.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velreren.baselib.utils.StringUtils;

import org.velreren.android.corejar.model.Category;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecore.card.model.unit.CardItem;
import org.velreren.video.router.utils.CategoryUrlBuilder;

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

    /**
     * The item of a channel that a page opened in this run: it shows the channel's page, listed by
     * the sort chosen there; null for another channel.
     */
    public static CardItem findCategory(String cid) {
        Category category = sInstance.categories.get(StringUtils.parseInt(cid));
        if (category == null) {
            return null;
        }
        CardItem item = new CardItem();
        item.event = new Event();
        item.event.data = new Event.Data();
        String url = CategoryUrlBuilder.buildChannelUrl(category._id);
        item.event.data.url = TextUtils.isEmpty(category.mSort) ? url : url + "&sort=" + category.mSort;
        return item;
    }
}
