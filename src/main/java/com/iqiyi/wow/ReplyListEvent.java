/*
 * EventBus event for one page of replies, keyed by taskId, pageNo and pageSize. One constructor
 * carries the loaded CommentItem; the other carries no data and only says whether the result came
 * from cache.
 */
package com.iqiyi.wow;

import org.greenrobot.eventbus.BaseEvent;

import venus.comment.ReplyListEntity;

/**
 * 回复列表事件
 */
public class ReplyListEvent extends BaseEvent<CommentItem<ReplyListEntity>> {

    public int pageSize;
    public int pageNo;
    public boolean fromCache;

    public ReplyListEvent(int taskId, int pageNo, int pageSize, CommentItem<ReplyListEntity> data) {
        super();
        this.data = data;
        this.taskId = taskId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    public ReplyListEvent(int taskId, int pageNo, int pageSize, boolean fromCache) {
        super();
        this.taskId = taskId;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.fromCache = fromCache;
    }
}
