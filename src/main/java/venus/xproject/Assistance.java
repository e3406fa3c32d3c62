/*
 * Help-request status attached to a Feed: video and user ids, session state, helper display name,
 * help count, update time and type. The fixed serialVersionUID keeps Java serialization from
 * deriving one from the class shape.
 */
package venus.xproject;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class Assistance extends BaseEntity {

    public static final long serialVersionUID = -4848325546066873918L;

    /**
     * 视频ID
     */
    public long targetId;

    /**
     * 当前用户ID
     */
    public long uid;

    /**
     * 当前助力的会话状态
     */
    public int state;

    /**
     * 助力者名字
     */
    public String astDisplayName;

    /**
     * 当前视频助力数量
     */
    public long astCount;

    /**
     * 当前状态修改时间
     */
    public long lastUpdateTime;

    /**
     * 助力类型
     */
    public int type;
}
