/*
 * Short-video record that joins a video's text (BaseInfo), author (User), playback data (Video),
 * cover Image list, tags, help status (Assistance), Location and ShareData. bussinessMap and the
 * fastjson pingBackFeedMeta hold loose key-value data. feedId is a boxed Long, so it can be null,
 * and unboxing it then throws NullPointerException.
 */
package venus.xproject;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import venus.BaseEntity;

/**
 * 短视频数据结构
 */
@Keep
public class Feed extends BaseEntity {

    public static final long serialVersionUID = -8496551921584703607L;

    /**
     * 视频ID
     */
    public Long feedId;

    /**
     * 模版样式
     */
    public int feedStyle;

    /**
     * 发布时间
     */
    public long publishTime;

    /**
     * 点赞数
     */
    public long hotCount;

    /**
     * 转发数
     */
    public long shareCount;

    /**
     * 视频基础信息对象
     */
    public BaseInfo baseInfo;

    /**
     * 用户基础信息对象
     */
    public User user;

    public String userVideoImage;

    /**
     * 视频信息
     */
    public Video video;

    /**
     * 本地来的图片地址
     */
    public String localFirstCoverImage;

    /**
     * 视频图片
     */
    public List<Image> images;

    /**
     * 视频标签信息
     */
    public List<Tag> tags;

    /**
     * 助力信息
     */
    public Assistance assistance;

    public Location location;

    /**
     * 隐私状态
     */
    public int privacyState;

    /**
     * 作者状态
     */
    public int authorState;

    /**
     * 视频分享数据
     */
    public ShareData shareData;

    /*
     * 跳转h5的地址
     */
    public String h5PageUrl;

    public Map<String, Object> bussinessMap;

    public JSONObject pingBackFeedMeta;

    /**
     * Created with every Feed, so it is non-null after construction unless it is reassigned.
     */
    public FeedTempInfoEntity tempInfoEntity = new FeedTempInfoEntity();
}
