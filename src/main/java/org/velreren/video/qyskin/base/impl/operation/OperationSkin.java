package org.velreren.video.qyskin.base.impl.operation;

import android.text.TextUtils;

import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.constants.SkinType;

/**
 * A skin of an operation campaign. It may colour a channel apart from the others: a value stored
 * under "&lt;categoryId&gt;_&lt;key&gt;" (the prefix that the skin views read) stands for that
 * channel, the plain key for every channel.
 */
public class OperationSkin extends SkinConfig {

    public OperationSkin() {
        super(SkinType.TYPE_OPERATION);
    }

    public String getCategoryColor(String categoryId, String key) {
        String color = TextUtils.isEmpty(categoryId) ? null : getSkinColor(categoryId + "_" + key);
        return TextUtils.isEmpty(color) ? getSkinColor(key) : color;
    }
}
