/*
 * Feed page payload: shared global JSON data and the list of cards.
 */
package venus;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FeedsEntity extends BaseEntity {

	public JSONObject globalData;
	public List<CardEntity> cards;
}
