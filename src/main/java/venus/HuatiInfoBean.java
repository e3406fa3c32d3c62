/*
 * Kept, serializable bean that implements IHuatiInfoBean by mapping each accessor onto a plain
 * field. _getId returns topicId, _getTitle returns topicName, _getDescription returns topicDesc
 * and _getBajieTopicId returns bajieTopicId. The ping-back flag is read and written through
 * blockPingBack. The remaining fields are public data carried alongside and are not used by any
 * method here.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class HuatiInfoBean implements Serializable, IHuatiInfoBean {

    /**
     * Starts false, so a new bean reports _getSendBlockPingBack() as false until
     * _setSendBlockPingBack changes it.
     */
    public boolean blockPingBack = false;
    public String classifyName;
    public String userName;
    public String materialId;
    public String activityLogo;
    public String musicFilePath;
    public String author;
    public String songName;
    public String lengthTime;
    public int mmvWidth;
    public int mmvHeight;
    public String mmvCdnUrl;
    public String backgroundImageUrl;
    public String mmvDuring;
    public String mmvCoverImage;

    public long topicId;
    public String topicName;
    public String topicDesc;
    public String bajieTopicId;
    public String groupId;
    public String attribute;
    public String publisherUid;
    public String shareWords;
    public String feedIds;
    public MusicEntity materialModel;

    @Override
    public long _getId() {
        return topicId;
    }

    @Override
    public String _getTitle() {
        return topicName;
    }

    @Override
    public String _getDescription() {
        return topicDesc;
    }

    @Override
    public boolean _getSendBlockPingBack() {
        return blockPingBack;
    }

    @Override
    public void _setSendBlockPingBack(boolean blockPingBack) {
        this.blockPingBack = blockPingBack;
    }

    @Override
    public String _getBajieTopicId() {
        return bajieTopicId;
    }
}
