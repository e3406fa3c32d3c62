/*
 * One page of a follow or follower list: the User entries, a hasNext flag and an indexTimestamp.
 */
package venus.userinfo;

import android.support.annotation.Keep;

import java.util.List;

import venus.BaseEntity;
import venus.xproject.User;

@Keep
public class UserListEntity extends BaseEntity {

    public long indexTimestamp;

    /**
     * 是否有下一页
     */
    public boolean hasNext;

    /**
     * 用户列表
     */
    public List<User> users;
}
