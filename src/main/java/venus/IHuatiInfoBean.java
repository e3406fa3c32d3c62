/*
 * Kept accessor contract: a long id, a title, a description, a settable block-ping-back flag and a
 * bajie topic id string.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public interface IHuatiInfoBean {

    public long _getId();

    public String _getTitle();

    public String _getDescription();

    public boolean _getSendBlockPingBack();

    public void _setSendBlockPingBack(boolean blockPingBack);

    public String _getBajieTopicId();
}
