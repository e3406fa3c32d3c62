/*
 * Builds 25 sample items once, when the class loads, and exposes them both as an ordered list and
 * as a map keyed by id. registerItem adds each item to both, so the list and the map hold the same
 * objects. An item's id is its 1-based position, and its details text grows with that position.
 */
package com.iqiyi.wow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemRepository {

    /**
     * A list of sample (dummy) items.
     */
    public static final List<ItemData> items = new ArrayList<>();

    /**
     * A map of sample (dummy) items, by ID.
     */
    public static final Map<String, ItemData> itemsById = new HashMap<String, ItemData>();

    /**
     * Ids run from "1" up to "25", one item per loop pass.
     */
    private static final int COUNT = 25;

    static {
        // Add some sample items.
        for (int i = 1; i <= COUNT; i++) {
            registerItem(createItem(i));
        }
    }

    private static void registerItem(ItemData item) {
        items.add(item);
        itemsById.put(item.id, item);
    }

    private static ItemData createItem(int position) {
        // For example, position 3 gives id "3", title "Item 3" and details from buildDetails(3).
        return new ItemData(String.valueOf(position), "Item " + position, buildDetails(position));
    }

    /**
     * The header is followed by one extra line per unit of position, so item 3 has the header plus
     * three "More details" lines.
     */
    private static String buildDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

    /**
     * A dummy ItemData representing a piece of content.
     */
    public static class ItemData {
        public final String id;
        public final String title;
        public final String details;

        public ItemData(String id, String title, String details) {
            this.id = id;
            this.title = title;
            this.details = details;
        }

        @Override
        public String toString() {
            // Converting an item to a string gives only its title, not its id or details.
            return title;
        }
    }
}
