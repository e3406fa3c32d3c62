/*
 * Persisted contact record mapped to the im_roster table through its @Column fields. It holds a
 * contact's unique uid, nickname, optional remark name, icon, coordinates and friend flag, and the
 * display name prefers the remark name over the nickname.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

/**
 * 联系人实体
 */

@Table(name = "im_roster")
public class AccountEntity extends ImBaseEntity {

    /***
     * 头像
     */
    @Column(name = "icon")
    protected String icon;

    /**
     * 昵称
     */
    @Column(name = "nick_name", constraint = "NOT NULL")
    protected String nickName = "";

    /**
     * 用户的唯一id
     */
    @Column(name = "uid", constraint = "NOT NULL UNIQUE")
    protected long uid = 0;

    /**
     * 经度
     */
    @Column(name = "lon")
    protected double longitude = 0;

    /**
     * 纬度
     */
    @Column(name = "lat")
    protected double latitude = 0;

    /**
     * 是否是好友
     */
    @Column(name = "is_friend")
    protected boolean isFriend = false;

    @Column(name = "remark_name")
    protected String remarkName = "";

    public String getNickName() {
        return nickName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Returns the remark name when it is non-empty and otherwise the nickname, so a null or ""
     * remark both fall back. Example: remark "" with nick "Sam" gives "Sam".
     */
    public String getDisplayName() {
        if(TextUtils.isEmpty(remarkName)){
            return nickName;
        }else{
            return remarkName;
        }
    }

    @Override
    public String toString() {
        return "AccountEntity {\n uid=" + uid + ", nickname=" + nickName + ", remarkName=" + remarkName + ", icon=" + icon + '}';
    }
}
