package venus.card.entity;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

import venus.card.sourceData.PaddingInfo;

/**
 * A block of a card: its elements by id, its nested blocks, the splitters between its children,
 * and the padding that layout works out for it.
 */
@Keep
public class BlockEntity extends HolderEntity {

    public Map<String, ElementEntity> elements;

    public List<BlockEntity> blocks;

    public Splitters hSplitters;

    public Splitters vSplitters;

    /** Its index among its parent's blocks. */
    public int postion;

    /** The padding that its block type gives, and the padding after merging with its neighbours. */
    @JSONField(serialize = false)
    public transient PaddingInfo mOriginPaddingInfo;

    @JSONField(serialize = false)
    public transient PaddingInfo mFinalPaddingInfo;
}
