package venus.msgcenter;

import android.support.annotation.Keep;

import java.util.List;

import venus.BaseEntity;

/** A page of like or comment messages. */
@Keep
public class MsgListWrapEntity extends BaseEntity {
    public List<MsgListItemEntity> list;
}
