package venus.myvideo;

import java.util.List;

/**
 * A user's short videos, as the short-video server lists them (data.videos), newest first.
 */
public class MyShortVideoListEntity {
    public List<VideoInfo> videos;

    public static class VideoInfo {
        public String tvid;
        public String title;
        public String cover_url;
        /** Seconds. */
        public long duration;
        /** The list row that says there is no more (added by the page, not by the server). */
        public boolean isNoMoreDataViewType;
    }
}
