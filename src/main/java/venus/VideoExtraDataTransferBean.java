/*
 * Kept bundle that carries a HuatiInfoBean, a MusicEntity, a CommunityEntity and a
 * string-to-string musicInfo map together.
 */
package venus;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public class VideoExtraDataTransferBean extends BaseEntity {

    public HuatiInfoBean huatiInfoBean;
    public MusicEntity musicEntity;

    public CommunityEntity communityEntity;
    public Map<String, String> musicInfo;
}
