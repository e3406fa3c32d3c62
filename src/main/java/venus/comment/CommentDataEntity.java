package venus.comment;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import venus.BaseDataBean;

/** A page of comments of a news item, with the hot comments on the first page. */
@Keep
public class CommentDataEntity extends BaseDataBean<CommentDataEntity.Data> {

    @Keep
    public static class Data implements Serializable {
        public long newsID;
        public int count;
        public List<CommentsEntity> hot;
        public List<CommentsEntity> comments;
        public HashMap<String, String> uidOptionMap;
        public boolean isCanDisplay;
        public boolean isCanWrite;
        public boolean isCanFake;
    }
}
