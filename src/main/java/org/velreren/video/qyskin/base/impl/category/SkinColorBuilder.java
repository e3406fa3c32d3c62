package org.velreren.video.qyskin.base.impl.category;

import org.velreren.video.qyskin.base.impl.operation.OperationSkin;

/**
 * An operation skin that skins channels of the home page one by one: a channel has a skin of its
 * own when the skin holds a value under its prefix ("&lt;categoryId&gt;_").
 */
public class SkinColorBuilder extends OperationSkin {

    public boolean hasCategorySkin(String categoryId) {
        if (categoryId == null) {
            return false;
        }
        String prefix = categoryId + "_";
        for (String key : getSkinKeys()) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
