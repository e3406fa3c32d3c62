/*
 * Holds the top and bottom splitter settings of a card: raw JSON objects that fastjson fills, and
 * SplitterLineBean values that the DividerVisibilityHelper.SplitterHolder getters return.
 */
package venus.card.entity;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.wow.DividerVisibilityHelper;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep

public class Splitters implements DividerVisibilityHelper.SplitterHolder, Serializable {
    public JSONObject top;
    public JSONObject bottom;

    /**
     * This is transient and not serialized, so it is null after deserialization until something
     * assigns it.
     */
    @JSONField(serialize = false)
    public transient SplitterLineBean topBean;
    @JSONField(serialize = false)
    public transient SplitterLineBean bottomBean;

    /**
     * These are keys for splitter JSON. The last five match the SplitterLineBean field names.
     */
    public static final String SPLITTER_STYLE = "styleClass";
    public static final String SPLITTER_HEIGHT = "height";
    public static final String SPLITTER_COLOR = "color";
    public static final String SPLITTER_PRIORITY = "priority";
    public static final String SPLITTER_MARGINLEFT = "marginleft";
    public static final String SPLITTER_MARGINRIGHT = "marginright";

    @Override
    public SplitterLineBean _getTopSplitterBean() {
        return topBean;
    }

    @Override
    public SplitterLineBean _getBottomSplitterBean() {
        return bottomBean;
    }
}
