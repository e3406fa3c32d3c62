/*
 * Describes a feed item that stores values under string keys: one put method, a containsKey check,
 * typed getters for primitives, lists and classes, the backing JSONObject, a Splitters, a view
 * type and a TempInfoEntity.
 */
package venus;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import venus.card.entity.Splitters;

public interface FeedsInfo extends Serializable{

    public Splitters getSplitter();

    int getViewType();

    void _putValue(String key, Object value);

    boolean containsKey(String key);

    boolean _getBooleanValue(String key);

    float _getFloatValue(String key);

    double _getDoubleValue(String key);

    long _getLongValue(String key);

    int _getIntValue(String key);

    short _getShortValue(String key);

    <T> ArrayList<T> _getListValue(String key, Class<T> classz);

    <T> T _getValue(String key, Class<T> classz);

    JSONObject _getFeedJSONObject();

    TempInfoEntity getTempInfoEntity();

}
