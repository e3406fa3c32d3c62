/*
 * One page of a tag's video feed: the tag's details, the Feed items, a hasMore flag and a
 * lastUpdateTime value.
 */
package venus.labelpage;

import android.support.annotation.Keep;

import java.util.List;

import venus.BaseEntity;
import venus.xproject.Feed;

@Keep
public class LabelPageVideosEntity extends BaseEntity {
    public TagInfo tagInfo;
    public boolean hasMore;
    public long lastUpdateTime;
    public List<Feed> feeds;

    @Keep
    public static class TagInfo extends BaseEntity {
        public String tagId;
        public String tagName;
        public String tagImage;
        public String h5Url;
        public String tagBannerImage;
        public String dec;
    }
}
