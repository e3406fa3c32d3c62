package org.velreren.video.homepage.utils.card;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import org.velreren.basecard.v3.data.statistics.EventStatistics;
import org.velreren.basecore.card.model.item.CardItem;
import org.velreren.basecore.card.view.CardItemView;

/** The home page's card items: the shown item of a card item and its click pingback fields. */
public class HomeCardHelper {

    /** The item as shown on its own; null for no item. */
    public static CardItemView findItemView(CardItem item) {
        return item == null ? null : new CardItemView(item);
    }

    /**
     * Adds the pingback fields of the item's event statistics (its pb_map and bstp) to the bundle,
     * keeping the fields the bundle already has.
     */
    public static void fillBundle(Bundle bundle, CardItemView itemView) {
        CardItem item = itemView.getItem();
        EventStatistics statistics = item == null || item.event == null ? null : item.event.getStatistics();
        if (bundle == null || statistics == null) {
            return;
        }
        if (statistics.pb_map != null) {
            for (Map.Entry<String, String> entry : statistics.pb_map.entrySet()) {
                if (!bundle.containsKey(entry.getKey())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        if (!TextUtils.isEmpty(statistics.bstp) && !bundle.containsKey("bstp")) {
            bundle.putString("bstp", statistics.bstp);
        }
    }
}
