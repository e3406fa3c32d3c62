/*
 * One page of a user's videos: the Feed items, a hasMore flag and a lastUpdateTime value.
 */
package venus.userinfo;

import android.support.annotation.Keep;

import java.util.List;

import venus.BaseEntity;
import venus.xproject.Feed;

@Keep
public class UserInfoVideosEntity extends BaseEntity {
    public long lastUpdateTime;
    public boolean hasMore;
    public List<Feed> feeds;//videoList
}
