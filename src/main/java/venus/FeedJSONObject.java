/*
 * Makes a fastjson JSONObject double as a FeedsInfo item, so the JSON map itself is the feed
 * record. Typed reads go through JsonFieldHelper against this object, writes call put on it, and
 * _getFeedJSONObject returns this rather than a separate map. Per-item view state and splitters
 * are kept in transient fields, so Java serialization leaves them out.
 */
package venus;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.wow.JsonFieldHelper;

import java.util.ArrayList;

import venus.card.entity.Splitters;

@Keep
public class FeedJSONObject extends JSONObject implements FeedsInfo{
    /**
     * Holds viewType and other per-item state read by getViewType; it is created with the object,
     * so it is not null on a fresh instance.
     */
    public transient TempInfoEntity mTempInfo = new TempInfoEntity();
    /**
     * Created on first use by getSplitter.
     */
    public transient Splitters splitters;


    @Override
    public <T> ArrayList<T> _getListValue(String key, Class<T> clz) {
        // _getFeedJSONObject returns this, so list reads look up keys in this same map.
        return JsonFieldHelper.getArray(_getFeedJSONObject(), key, clz);
    }

    @Override
    public <T> T _getValue(String key, Class<T> clz) {
        return JsonFieldHelper.getObject(_getFeedJSONObject(), key, clz);
    }

    @Override
    public void _putValue(String key, Object value) {
        // Writes into this map, so later typed reads of the same key see the new value.
        put(key, value);
    }

    @Override
    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    @Override
    public JSONObject _getFeedJSONObject() {
        return this;
    }

    @Override
    public short _getShortValue(String key) {
        return JsonFieldHelper.getShort(this, key);
    }

    @Override
    public int _getIntValue(String key) {
        return JsonFieldHelper.getInt(this, key);
    }

    @Override
    public float _getFloatValue(String key) {
        return JsonFieldHelper.getFloat(this, key);
    }

    @Override
    public long _getLongValue(String key) {
        return JsonFieldHelper.getLong(this, key);
    }

    @Override
    public double _getDoubleValue(String key) {
        return JsonFieldHelper.getDouble(this, key);
    }

    @Override
    public boolean _getBooleanValue(String key) {
        return JsonFieldHelper.getBoolean(this, key);
    }

    @Override
    public int getViewType() {
        return mTempInfo.viewType;
    }

    @Override
    public Splitters getSplitter() {
        // The first call creates the instance; later calls return the same one.
        if (null == splitters)
            splitters = new Splitters();
        return splitters;
    }

    @Override
    public TempInfoEntity getTempInfoEntity() {
        return mTempInfo;
    }

}
