package org.velreren.video.module.api.collection;

import android.content.Context;

import java.util.List;

import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.icommunication.Callback;

/**
 * Queries sit on ids 100 to 103 as GETs returning values. Operations sit on 200 to 208 as SENDs
 * returning void. Add, delete, cloud fetch, collect and cancel report results only through a
 * generic Callback<V>, where V is chosen by the caller for each call and is not tied to
 * QidanInfor. The video id is passed as aid, an int, while vid or tvid stays a String.
 */
@ModuleApi(id = 41943040, name = "collection")
public interface ICollectionApi {

    /**
     * 检测当前的视频是否已经被收藏
     *
     * @param aid
     * @param vid
     * @return
     */
    @Method(id = 100, type = MethodType.GET)
    public boolean checkCollectionStateOfVideo(int aid, String vid);

    /**
     * 获取本地的收藏列表
     *
     * @return
     */
    @Method(id = 101, type = MethodType.GET)
    public List<QidanInfor> getLocalCollectionList();

    /**
     * 收藏的数量是否达到上限
     *
     * @return
     */
    @Method(id = 102, type = MethodType.GET)
    public boolean ifCollectionReachMax();

    /**
     * ifMyMainShowCollectionReddot
     *
     * @return
     */
    @Method(id = 103, type = MethodType.GET)
    public boolean ifMyMainShowCollectionReddot();

    /**
     * addCollection
     *
     * @param context
     * @param isUploadNow
     * @param custom_id
     * @param qidanInforList
     * @param callback
     */
    @Method(id = 200, type = MethodType.SEND)
    public <V> void addCollection(Context context, boolean isUploadNow, String custom_id,
                                  List<QidanInfor> qidanInforList, Callback<V> callback);

    /**
     * deleteCollection
     *
     * @param context
     * @param isUploadNow
     * @param custom_id
     * @param qidanInforList
     * @param callback
     */
    @Method(id = 201, type = MethodType.SEND)
    public <V> void deleteCollection(Context context, boolean isUploadNow, String custom_id,
                                     List<QidanInfor> qidanInforList, Callback<V> callback);

    /**
     * getCloudCollection
     * @param context
     * @param callback
     * @param <V>
     */
    @Method(id = 202, type = MethodType.SEND)
    public <V> void getCloudCollection(Context context, Callback<V> callback);

    /**
     * handelCollectionOfLowVersion
     */
    @Method(id = 203, type = MethodType.SEND)
    public void handelCollectionOfLowVersion();

    /**
     * saveVideoBrowseInfo
     * @param qidanInfor
     */
    @Method(id = 204, type = MethodType.SEND)
    public void saveVideoBrowseInfo(QidanInfor qidanInfor);

    /**
     * 收藏内容
     *
     * @param aid
     * @param tvid
     * @param callback
     */
    @Method(id = 205, type = MethodType.SEND)
    public <V> void collectMovie(int aid, String tvid, final Callback<V> callback);

    /**
     * 取消收藏
     *
     * @param aid
     * @param vid
     * @param callback
     */
    @Method(id = 206, type = MethodType.SEND)
    public <V> void cancelCollectMovie(int aid, String vid, Callback<V> callback);

    /**
     * 初始化收藏数据库
     *
     * @param context
     */
    @Method(id = 207, type = MethodType.SEND)
    public void initCollectionDatabase(Context context);

    /**
     * 初始化收藏缓存
     */
    @Method(id = 208, type = MethodType.SEND)
    public void initCollectionCache();
}
