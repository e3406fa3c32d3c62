package com.velreren.shortvideo.videocap.utils;

import com.velreren.shortvideo.videocap.entity.NewStickerEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The capture sticker panel's categories, by tag in panel order, with the stickers of each (the
 * short-video server's sticker materials, numbered from 1), and their pingback names.
 */
public class StickerUtils {
    static final String[] CATEGORY_NAMES = {"热门"};
    static final int[][] CATEGORY_STICKERS = {{1, 2, 3, 4, 5, 6}};
    static StickerUtils sInstance;
    final Map<Integer, List<NewStickerEntity>> categories = new LinkedHashMap<>();

    StickerUtils() {
        for (int tag = 0; tag < CATEGORY_NAMES.length; tag++) {
            List<NewStickerEntity> stickers = new ArrayList<>();
            for (int id : CATEGORY_STICKERS[tag]) {
                NewStickerEntity entity = new NewStickerEntity();
                entity.id = id;
                stickers.add(entity);
            }
            categories.put(tag, stickers);
        }
    }

    public static synchronized StickerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new StickerUtils();
        }
        return sInstance;
    }

    public Map<Integer, List<NewStickerEntity>> getCategories() {
        return categories;
    }

    /** Null for a tag that is no category. */
    public String getCategoryName(int tag) {
        return tag >= 0 && tag < CATEGORY_NAMES.length ? CATEGORY_NAMES[tag] : null;
    }

    /** The rseat of a category: "daoju_" and its tag; null for a name that is no category. */
    public static String getPingbackName(String categoryName) {
        for (int tag = 0; tag < CATEGORY_NAMES.length; tag++) {
            if (CATEGORY_NAMES[tag].equals(categoryName)) {
                return "daoju_" + tag;
            }
        }
        return null;
    }

    public static String getPingbackNameByTag(String tag) {
        return getPingbackName(getInstance().getCategoryName(Integer.parseInt(tag)));
    }
}
