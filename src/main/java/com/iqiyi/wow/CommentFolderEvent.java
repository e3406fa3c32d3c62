/*
 * EventBus event that pairs a list position with a ComentConentFolder payload.
 */
package com.iqiyi.wow;

import com.iqiyi.comment.util.ComentConentFolder;

import org.greenrobot.eventbus.BaseEvent;

public class CommentFolderEvent extends BaseEvent<ComentConentFolder> {
    public CommentFolderEvent(int pos, ComentConentFolder data){
        super(pos,data);
    }
}
