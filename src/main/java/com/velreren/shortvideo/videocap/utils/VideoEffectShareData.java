/*
 * Holds the state of one video-editing session in a single, eagerly built instance reached through
 * getInstance. Screens write into it with set and sync methods and read the same objects back with
 * getters. The getters return the live lists, so a caller that modifies one modifies the shared
 * state. Most sync methods clear and refill the existing list, so references taken earlier see the
 * new contents; syncOriginVideoList instead swaps in the caller's list. releaseData resets the
 * editing lists, material info, voice change and time effect. releaseAlbum clears the album list
 * on its own.
 */
package com.velreren.shortvideo.videocap.utils;

import com.velreren.shortvideo.videocap.entity.EffectModel;
import com.velreren.shortvideo.videocap.entity.MaterialInfo;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;
import com.velreren.shortvideo.videocap.entity.Sticker;
import com.velreren.shortvideo.videocap.entity.TimeEffectInfo;
import com.velreren.shortvideo.videocap.entity.VideoDataModel;

import java.util.ArrayList;
import java.util.List;

public class VideoEffectShareData {
    EditEngineController controller;
    /**
     * Created when the class loads. The private constructor below prevents any other instance. No
     * field is synchronized.
     */
    static VideoEffectShareData _INSTANCE = new VideoEffectShareData();
    ShortVideoInfo info;
    VideoDataModel model;
    ArrayList<Sticker> mStickerList = new ArrayList<>();
    ArrayList<EffectModel> mSpecicalEffectList = new ArrayList<>();
    ArrayList<EffectModel> mFinalEffectList = new ArrayList<>();
    int mFilterId = 0;

    int stickerId = 0;
    /**
     * Both volumes start at 0.5, and releaseData does not reset them, so they carry over between
     * sessions.
     */
    float mMusicVolume = 0.5f;
    float mVideoVolume = 0.5f;
    int mMusicStartPosition = 0;

    /**
     * releaseData restores this same empty value.
     */
    String mVoiceChange = "";

    /**
     * These public fields are written directly by callers and are not reset by releaseData.
     */
    public String outputVideoPath = "";
    public String gameId = "";
    public boolean isVlog = false;

    /**
     * syncOriginVideoList can replace this list object, so a reference taken from
     * getOriginVideoList beforehand may no longer be the stored one.
     */
    ArrayList<String> mOriginVideoList = new ArrayList<>();


    ArrayList<VideoMaterial> mMusicEffectList = new ArrayList<>();
    ArrayList<VideoMaterial> mOverLayTrackList = new ArrayList<>();
    ArrayList<VideoMaterial> mAlbumVideoList = new ArrayList<>();
    ArrayList<VideoMaterial> mVideoMaterialList = new ArrayList<>();
    MaterialInfo materialInfo;

    TimeEffectInfo mTimeEffectInfo;

    private VideoEffectShareData() {
    }

    public static VideoEffectShareData getInstance() {
        return _INSTANCE;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getOriginVideoList() {
        return mOriginVideoList;
    }

    public ArrayList<VideoMaterial> getAlbumVideoList() {
        return mAlbumVideoList;
    }

    public ArrayList<VideoMaterial> getMusicEffectList() {
        return mMusicEffectList;
    }

    public ArrayList<VideoMaterial> getOverLayTrackList() {
        return mOverLayTrackList;
    }

    public ArrayList<VideoMaterial> getVideoMaterialList() {
        return mVideoMaterialList;
    }

    public MaterialInfo getMaterialInfo() {
        return materialInfo;
    }


    public ArrayList<Sticker> getStickerData(){
        return mStickerList;
    }

    public int getFilterId(){
        return mFilterId;
    }

    public int getStickerId(){
        return  stickerId;
    }

    public float getMusicVolume(){
        return mMusicVolume;
    }

    public float getVideoVolume(){
        return mVideoVolume;
    }

    public int getMusicStartPosition() {
        return mMusicStartPosition;
    }

    public String getVoiceChange(){
        return mVoiceChange;
    }
    public VideoDataModel getModel(){
        return model;
    }
    public ShortVideoInfo getInfo() {
        return info;
    }


    /**
     * Clears first, then copies. Passing the list returned by getStickerData would therefore leave
     * it empty. A null argument throws only after the old entries are already gone.
     */
    public void saveStickerRecoverData(List<Sticker> stickerList){
        mStickerList.clear();
        mStickerList.addAll(stickerList);
    }

    public void setFilterId(int id){
        mFilterId = id;
    }

    public void setStickerId(int id){
        stickerId = id;
    }

    public void setMusicVolume(float volume){
        mMusicVolume = volume;
    }
    public void setVideoVolume(float volume){
        mVideoVolume = volume;
    }

    public void setMusicStartPosition(int position) {
        this.mMusicStartPosition = position;
    }

    public void setVoiceChange(String type){
        mVoiceChange = type;
    }
    public void setVideoDataModel(VideoDataModel dataModel){
        model = dataModel;
    }

    public void setShortVideoInfo(ShortVideoInfo info) {
        this.info = info;
    }

    /**
     * Same clear-then-copy pattern as the sticker list. The argument must be a different, non-null
     * list.
     */
    public void syncMusicEffectList(ArrayList<VideoMaterial> effectList) {
        mMusicEffectList.clear();
        mMusicEffectList.addAll(effectList) ;
    }

    public void syncAlbumVideoList(ArrayList<VideoMaterial> albumList) {
        mAlbumVideoList.clear();
        mAlbumVideoList.addAll(albumList) ;
    }

    public void syncVideoMaterialList(ArrayList<VideoMaterial> materialList){
        mVideoMaterialList.clear();
        mVideoMaterialList.addAll(materialList);
    }

    public void syncMaterialInfo(MaterialInfo materialInfo){
        this.materialInfo = materialInfo;
    }

    public void syncOverLayTrackList(ArrayList<VideoMaterial> overLayTrackList) {
        mOverLayTrackList.clear();
        mOverLayTrackList.addAll(overLayTrackList) ;
    }

    /**
     * Unlike the other sync methods, this stores the caller's list by reference, so the caller's
     * later changes show up here.
     */
    public void syncOriginVideoList(ArrayList<String> originVideoList) {
        mOriginVideoList = originVideoList ;
    }

    public ArrayList<EffectModel> getmSpecicalEffectList() {
        return mSpecicalEffectList;
    }

    public ArrayList<EffectModel> getmFinalEffectList() {
        return mFinalEffectList;
    }

    /**
     * Refills both lists in order. If the first addAll throws, the final list keeps its old
     * contents.
     */
    public void syncSpecialEffectList(ArrayList<EffectModel> effectList, ArrayList<EffectModel> finalEffectList) {
        mSpecicalEffectList.clear();
        mSpecicalEffectList.addAll(effectList) ;

        mFinalEffectList.clear();
        mFinalEffectList.addAll(finalEffectList) ;
    }

    public TimeEffectInfo getmTimeEffectInfo() {
        return mTimeEffectInfo;
    }

    public void syncTimeSpecialEffect(TimeEffectInfo effectInfo) {
        mTimeEffectInfo = effectInfo;
    }

    public EditEngineController getSVPlayerController() {
        return controller;
    }


    /**
     * The controller survives releaseData and is only replaced through this setter.
     */
    public void setSVPlayerController(EditEngineController model){
        controller = model;
    }

    /**
     * Leaves the album list, origin list, filter and sticker ids, volumes, music start, model,
     * info, controller and the public fields untouched.
     */
    public void releaseData() {
        mMusicEffectList.clear();
        mOverLayTrackList.clear();
        mSpecicalEffectList.clear();
        mFinalEffectList.clear();
        mStickerList.clear();
        mVideoMaterialList.clear();
        materialInfo = null;
        mVoiceChange = "";
        mTimeEffectInfo = null;
    }

    /**
     * The album list is cleared separately from releaseData, so it can outlive one editing pass.
     */
    public void releaseAlbum(){
        mAlbumVideoList.clear();
    }

}
