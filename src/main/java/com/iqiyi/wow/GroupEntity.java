/*
 * Persisted group record mapped to im_group, with the group id pid, icon, name and member count as
 * columns. The notify, pinned, hidden and quit flags carry no @Column, so ColumnScanner leaves
 * them out. Equality and hashing depend only on pid.
 */
package com.iqiyi.wow;

import java.io.Serializable;

/**
 * 群组信息实体
 */
@Table(name = "im_group")
public class GroupEntity extends ImBaseEntity implements Serializable {

    /**
     * 群组id
     */
    @Column(name = "pid", constraint = "NOT NULL UNIQUE")
    private long pid;

    /**
     * 群头像
     */
    @Column(name = "icon")
    private String icon;

    /**
     * 群组名字
     */
    @Column(name = "name", constraint = "NOT NULL")
    private String name = "";

    /**
     * 群组人数
     */
    @Column(name = "member_count")
    private int memberCount = 0;

    /**
     * 是否是接收新消息提醒
     */

    private boolean notifyEnabled = false;

    /**
     * 是否置顶
     */
    private boolean pinned = false;

    /**
     * 是否隐藏
     */
    private boolean hidden = false;

    /**
     * 是否退出群聊
     */
    private boolean quit = false;

    public long getPid() {
        return pid;
    }

    /**
     * 获取群名称
     *
     * @return String
     */
    public String getName() {
        if (name == null) {
            return null;
        }
        // A name starting with the marker prefix is cut after its first '?'. With no '?', indexOf
        // returns -1 and the whole stored name, prefix included, is returned. Example: the prefix
        // followed by "x?Team" gives "Team".
        if (name.startsWith("###-@@@*")) {
            int indexName = name.indexOf("?");
            return name.substring(indexName + 1);
        }
        return name;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupEntity that = (GroupEntity) o;

        return pid == that.getPid();

    }

    @Override
    public int hashCode() {
        // The hash is 31 plus the Long hash of pid, so groups that are equal by pid also hash
        // alike.
        int result = 31;
        result = result + (Long.valueOf(getPid()).hashCode());
        return result;
    }
}
