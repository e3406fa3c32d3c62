/*
 * Wraps one card as a JSON data map plus a list of blocks, and answers the FeedsInfo accessors by
 * passing each typed read to JsonFieldHelper over that same map. Writes go straight into the map,
 * so reads and writes share one object. View type and other per-card state live in a
 * TempInfoEntity that is not part of Java serialization.
 */
package venus;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.wow.JsonFieldHelper;

import java.util.ArrayList;
import java.util.List;

import venus.card.entity.BlockEntity;
import venus.card.entity.HolderEntity;
import venus.card.entity.Splitters;

/**
 * 包含一个Data区和一个Module区的当前卡片的数据通道
 */
public class CardEntity extends HolderEntity implements FeedsInfo {
	/**
	 * Every accessor below dereferences this map, so containsKey and _putValue throw a
	 * NullPointerException while it is null.
	 */
	public JSONObject data;

	public List<BlockEntity> blocks;

	/**
	 * Marked transient, so Java serialization skips it; getViewType reads its viewType.
	 */
	public transient TempInfoEntity mTempInfo = new TempInfoEntity();

	@Override
	public <T> ArrayList<T> _getListValue(String key, Class<T> clz) {
		return JsonFieldHelper.getArray(data, key, clz);
	}

	@Override
	public <T> T _getValue(String key, Class<T> clz) {
		return JsonFieldHelper.getObject(data, key, clz);
	}

	@Override
	public void _putValue(String key, Object value) {
		// Writes into data itself, so a later _getValue on the same key sees the new value.
		data.put(key, value);
	}

	@Override
	public JSONObject _getFeedJSONObject() {
		return data;
	}

	@Override
	public boolean containsKey(String key) {
		return data.containsKey(key);
	}

	@Override
	public short _getShortValue(String key) {
		return JsonFieldHelper.getShort(data, key);
	}

	@Override
	public int _getIntValue(String key) {
		return JsonFieldHelper.getInt(data, key);
	}

	@Override
	public float _getFloatValue(String key) {
		return JsonFieldHelper.getFloat(data, key);
	}

	@Override
	public long _getLongValue(String key) {
		return JsonFieldHelper.getLong(data, key);
	}

	@Override
	public double _getDoubleValue(String key) {
		return JsonFieldHelper.getDouble(data, key);
	}

	@Override
	public boolean _getBooleanValue(String key) {
		return JsonFieldHelper.getBoolean(data, key);
	}

	@Override
	public int getViewType() {
		return mTempInfo.viewType;
	}

	/**
	 * Creates the splitters object on first access, so repeated calls return the same instance.
	 */
	@Override
	public Splitters getSplitter() {
		if (null == splitters) {
			splitters = new Splitters();
		}
		return splitters;
	}

	@Override
	public TempInfoEntity getTempInfoEntity() {
		return mTempInfo;
	}

	/**
	 * Ignores null, so a null argument keeps the current list rather than clearing it.
	 */
	public void setBlocks(List<BlockEntity> blocks) {
		if (blocks != null) this.blocks = blocks;
	}
}
