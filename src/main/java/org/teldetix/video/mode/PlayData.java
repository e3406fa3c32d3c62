/*
 * Carries the parameters of one playback request, such as album and episode ids, preview images,
 * the play address, start time, bit rate, audio and subtitle choices, statistics and flags for
 * saving the playback record and uploading. Callers fill a Builder through chained setters and
 * call build(), which hands the builder to the private PlayData constructor to copy every field.
 * copyFrom reads an existing PlayData back into a builder, so a changed copy comes from copyFrom,
 * then a few setters, then build(). PlayData exposes only getters. Equality goes through
 * matchesData over most fields, and hashCode mixes a subset of the fields that matchesData
 * compares.
 */
package org.teldetix.video.mode;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.util.WindowClassLoader;
import com.velreren.baselib.utils.StringUtils;
import org.velreren.context.mode.AppMode;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Class for Player usage.
 * <p>
 * Use {@link org.teldetix.video.mode.PlayData.Builder} to create PlayData object.
 */
public class PlayData implements Serializable {

    /**
     * Marker for the int values accepted as a play type. It declares no constants and has SOURCE
     * retention, so the compiler discards it and it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayType {

    }

    /**
     * A plain holder of four public fields with no methods and no validation.
     */
    @Deprecated
    public static class Legacy {
        public String uri;

        public int size;

        public String label;

        public int index;
    }

    /**
     * The fields are package-private because the PlayData constructor reads them directly. The
     * initial values below are the defaults a built PlayData ends up with, since that constructor
     * overwrites every PlayData field.
     */
    public static class Builder {
        String title; //标题
        String albumId;
        String tvId;
        /**
         * -1 is the unset marker for several ints here (ctype, playTime, bitRate, cid, cpt_r,
         * hdrType, playScene, assignTvidOrVid). logo defaults to 1 and currentSpeed defaults to
         * 100.
         */
        int ctype = -1;
        int panoramaType;
        int dimensionType;
        String loadImage;//需要展示的图片
        String subLoadImage; //需要展示的图片
        int playAddressType;
        String playAddr;
        int playSource;
        /**
         * Stays -1 unless playTime(int) receives a value of at least 1000.
         */
        int playTime = -1;
        int bitRate = -1;
        PlayerStatistics playerStatistics;
        String h5Url;
        int rcCheckPolicy;
        int videoType;
        String sourceId;
        String k_from;
        String extend_info;
        int audioType;
        int su = 0;
        /**
         * Evaluated once, when the builder is created, so a later change to the app language does
         * not reach this builder unless appLang(String) is called. With a language of "EN_US" the
         * default becomes "en_us". With no language it becomes "zh_cn".
         */
        String appLang = AppMode.getLanguage() == null ? "zh_cn" : AppMode.getLanguage().toLowerCase();
        @PlayType
        int playType;

        int businessType;

        int saveRcTime;

        boolean isSaveRc = true;
        boolean isUploadVV = true;
        String urlExtend;
        int subTitleLang;
        int cid = -1;
        int logo = 1;
        int cpt_r = -1;
        int pltEpisode = 0;
        ArrayList<String> logoHiddenList; //logo_hidden
        int adId;
        String plistId = "";
        boolean isSpeedVideo = false;
        int currentSpeed = 100;
        String belongCardName = "";
        int audioLang = 0;
        int audioChannelType = 0;
        int hdrType = -1;
        int playScene = -1;
        String fv = "";
        int assignTvidOrVid = -1;
        String sessionId;
        String cupidInitSubType;
        int supportBubble = 0;
        int playMode = 0;
        boolean refresh = false;

        /**
         * Sets the two identifiers up front. Every other field keeps its default until a setter is
         * called.
         */
        public Builder(String albumId, String tvId) {
            this.albumId = albumId;
            this.tvId = tvId;
        }

        /**
         * Leaves every field at its declared default, including the null albumId and tvId.
         */
        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder albumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder appLang(String appLang) {
            this.appLang = appLang;
            return this;
        }

        public Builder audioLang(int audioLang) {
            this.audioLang = audioLang;
            return this;
        }

        public Builder audioChannelType(int audioChannelType) {
            this.audioChannelType = audioChannelType;
            return this;
        }

        public Builder tvId(String tvId) {
            this.tvId = tvId;
            return this;
        }

        public Builder ctype(int ctype) {
            this.ctype = ctype;
            return this;
        }

        public Builder panoramaType(int panoramaType) {
            this.panoramaType = panoramaType;
            return this;
        }

        public Builder dimensionType(int dimensionType) {
            this.dimensionType = dimensionType;
            return this;
        }

        public Builder loadImage(String loadImage) {
            this.loadImage = loadImage;
            return this;
        }

        public Builder subLoadImage(String subLoadImage) {
            this.subLoadImage = subLoadImage;
            return this;
        }

        public Builder playAddr(String playAddr) {
            this.playAddr = playAddr;
            return this;
        }

        public Builder playAddressType(int playAddressType) {
            this.playAddressType = playAddressType;
            return this;
        }

        /**
         * @deprecated Use {@link Builder#playAddressType(int)} instead.
         */
        @Deprecated
        public Builder mediaType(int playAddressType) {
            // Writes the same field as playAddressType(int), so whichever of the two is called
            // last decides the value.
            this.playAddressType = playAddressType;
            return this;
        }

        public Builder playSource(int playSource) {
            this.playSource = playSource;
            return this;
        }

        // values below 1000 are ignored
        public Builder playTime(int playTime) {
            // Because the default is -1 and only values of 1000 or more are accepted, a built
            // PlayData always holds either -1 or a value of at least 1000. Once set, the value
            // cannot be reset to -1 through this method. For example, playTime(500) after
            // playTime(3000) leaves 3000.
            if (playTime >= 1000) this.playTime = playTime;
            return this;
        }

        public Builder bitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder playerStatistics(PlayerStatistics playerStatistics) {
            this.playerStatistics = playerStatistics;
            return this;
        }

        public Builder h5Url(String h5Url) {
            this.h5Url = h5Url;
            return this;
        }

        public Builder rcCheckPolicy(int rcCheckPolicy) {
            this.rcCheckPolicy = rcCheckPolicy;
            return this;
        }

        /**
         * @deprecated Use {@link Builder#rcCheckPolicy(int)} instead.
         */
        @Deprecated
        public Builder isCheckRC(boolean isCheckRC) {
            // Maps the boolean onto the policy int: true stores 1 and false stores 0. Any other
            // policy value needs rcCheckPolicy(int).
            this.rcCheckPolicy = isCheckRC ? 1 : 0;
            return this;
        }

        public Builder videoType(int videoType) {
            this.videoType = videoType;
            return this;
        }

        public Builder sourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder k_from(String k_from) {
            this.k_from = k_from;
            return this;
        }

        public Builder extend_info(String extend_info) {
            this.extend_info = extend_info;
            return this;
        }

        public Builder audioType(int audioType) {
            this.audioType = audioType;
            return this;
        }

        public Builder playType(@PlayType int playType) {
            // The value is stored as given. The annotation does no range checking.
            this.playType = playType;
            return this;
        }

        public Builder isSaveRC(boolean isSaveRC) {
            // Defaults to true, so the flag becomes false only through an explicit call.
            this.isSaveRc = isSaveRC;
            return this;
        }

        public Builder businessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder saveRcTime(int saveRcTime) {
            this.saveRcTime = saveRcTime;
            return this;
        }

        public Builder isUploadVV(boolean isUploadVV) {
            this.isUploadVV = isUploadVV;
            return this;
        }

        public Builder extendParam(String urlExtend) {
            // Stored as urlExtend, and PlayData exposes it through getUrlExtend().
            this.urlExtend = urlExtend;
            return this;
        }

        public Builder subTitleLang(int subTitleLang) {
            this.subTitleLang = subTitleLang;
            return this;
        }

        public Builder cid(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder logo(int logo) {
            this.logo = logo;
            return this;
        }

        public Builder logoHiddenList(ArrayList<String> logoHiddenList) {
            // Stores the caller's list reference, not a copy. The built PlayData shares that list,
            // so changes made to it later show through getLogoHiddenList().
            this.logoHiddenList = logoHiddenList;
            return this;
        }

        public Builder pltEpisode(int pltEpisode) {
            this.pltEpisode = pltEpisode;
            return this;
        }

        public Builder cpt_r(int cpt_r) {
            this.cpt_r = cpt_r;
            return this;
        }

        public Builder plistId(String plistId) {
            this.plistId = plistId;
            return this;
        }

        public Builder isSpeedVideo(boolean isSpeedVideo) {
            this.isSpeedVideo = isSpeedVideo;
            return this;
        }

        public Builder currentSpeed(int currentSpeed) {
            // Stored on the built object but ignored by equals and hashCode, so two requests that
            // differ only in speed compare equal.
            this.currentSpeed = currentSpeed;
            return this;
        }

        public Builder belongCardName(String belongCardName) {
            this.belongCardName = belongCardName;
            return this;
        }

        public Builder adId(int adId) {
            this.adId = adId;
            return this;
        }

        public Builder hdrType(int hdrType) {
            this.hdrType = hdrType;
            return this;
        }

        public Builder playScene(int playScene) {
            this.playScene = playScene;
            return this;
        }

        public Builder fv(String fv) {
            this.fv = fv;
            return this;
        }

        public Builder assignTvidOrVid(int assignTvidOrVid) {
            // Defaults to -1 and takes part in both equals and hashCode.
            this.assignTvidOrVid = assignTvidOrVid;
            return this;
        }

        public Builder sessionId(String sessionId) {
            // Defaults to null in the builder. That null replaces the empty-string initializer on
            // PlayData whenever the setter is never called.
            this.sessionId = sessionId;
            return this;
        }

        public Builder cupidInitSubType(String cupidInitSubType) {
            this.cupidInitSubType = cupidInitSubType;
            return this;
        }

        public Builder supportBubble(int supportBubble) {
            // Defaults to 0 and takes part in both equals and hashCode.
            this.supportBubble = supportBubble;
            return this;
        }

        public Builder su(int su) {
            this.su = su;
            return this;
        }

        public Builder playMode(int playMode) {
            this.playMode = playMode;
            return this;
        }

        public Builder refresh(boolean refresh) {
            // Stored on the built object but ignored by equals and hashCode.
            this.refresh = refresh;
            return this;
        }

        public Builder copyFrom(PlayData instance) {
            // instance is dereferenced by every getter in the chain below, so it must be non-null.
            // Each field PlayData stores is copied back through its setter, with playAddr read via
            // getPlayAddrAlias(). Copying onto a fresh builder reproduces playTime exactly,
            // because a stored value is either -1 or at least 1000. On a builder that already
            // holds playTime 5000, copying a source with -1 leaves 5000, since playTime(int) drops
            // -1. logoHiddenList and playerStatistics are passed by reference, so the copy shares
            // those objects and, for the list, still compares equal by reference.
            WindowClassLoader.checkNotNull(instance, "instance");
            return this.title(instance.getTitle()).albumId(instance.getAlbumId()).tvId(instance.getTvId()).
                    cid(instance.getCid()).ctype(instance.getCtype()).panoramaType(instance.getPanoramaType()).dimensionType(instance.getDimensionType()).
                    loadImage(instance.getLoadImage()).subLoadImage(instance.getSubLoadImage()).playAddr(instance.getPlayAddrAlias()).
                    playAddressType(instance.getPlayAddressType()).playSource(instance.getPlaySource()).playTime(instance.getPlayTime()).bitRate(instance.getBitRate()).
                    playerStatistics(instance.getPlayerStatistics()).h5Url(instance.getH5Url()).rcCheckPolicy(instance.getRcCheckPolicy()).videoType(instance.getVideoType()).
                    sourceId(instance.getSourceId()).audioType(instance.getAudioType()).k_from(instance.getKFrom()).extend_info(instance.getExtendInfo()).
                    isSaveRC(instance.isSaveRc()).playType(instance.getPlayType()).businessType(instance.getBusinessType()).saveRcTime(instance.getSaveRcTime()).
                    isUploadVV(instance.isUploadVV2()).extendParam(instance.getUrlExtend()).logo(instance.getLogo()).logoHiddenList(instance.getLogoHiddenList()).
                    cpt_r(instance.getCptR()).pltEpisode(instance.getPltEpisode()).adId(instance.getAdId()).plistId(instance.getPlistId()).
                    currentSpeed(instance.getCurrentSpeed()).audioLang(instance.getAudioLang()).audioChannelType(instance.getAudioChannelType()).
                    belongCardName(instance.getBelongCardName()).hdrType(instance.getHdrType()).playScene(instance.getPlayScene()).fv(instance.getFv()).
                    assignTvidOrVid(instance.getAssignTvidOrVid()).sessionId(instance.getSessionId()).cupidInitSubType(instance.getCupidInitSubType()).su(instance.getSu()).
                    subTitleLang(instance.getSubTitleLang()).appLang(instance.getAppLang()).supportBubble(instance.getSupportBubble()).
                    playMode(instance.getPlayMode()).refresh(instance.isRefresh());
        }

        public PlayData build() {
            // Each call creates a new PlayData from the builder's current values, so one builder
            // can produce several objects. Setter calls made after build() do not change objects
            // already built, except through the shared list and statistics references.
            return new PlayData(this);
        }

        /**
         * @deprecated The value is ignored.
         */
        @Deprecated
        public Builder _pc(int _pc) {
            // Returns the builder unchanged so that existing call chains keep compiling. The
            // argument is never stored.
            return this;
        }
    }

    /**
     * These initializers never reach a built object, because the only constructor assigns every
     * field from the builder. The effective defaults are the builder's values, for example a null
     * sessionId rather than "".
     */
    int ctype = -1;
    int bitRate = -1;
    int currentSpeed = 100;
    int rcCheckPolicy = 0;
    int audioType = 0;
    int audioLang = 0;
    int audioChannelType = 0;
    boolean isSaveRc = true; // whether save RC file
    int playType = 0; // 播放类型 {@link PlayType}
    boolean isUploadVV = true;
    int cid = -1;
    int logo = 1;
    int cptR = -1;
    int pltEpisode = 0;
    int hdrType = -1;
    int playScene = -1;
    String fv = "";
    int assignTvidOrVid = -1;
    /**
     * The builder's value replaces this initializer and is null when sessionId(String) was never
     * called.
     */
    String sessionId = "";
    int supportBubble = 0;
    int su = 0;
    /**
     * Replaced by the builder's appLang, which is either lowercased from AppMode or "zh_cn" unless
     * set explicitly.
     */
    String appLang = "";
    int playMode = 0; // 播放模式
    boolean refresh = false;

    String title;
    String albumId;
    String tvId;
    int panoramaType;
    int dimensionType;
    String loadImage;
    String subLoadImage;
    int playAddressType;
    String playAddr;
    int playSource;
    /**
     * Holds -1 or a value of at least 1000, because the builder setter drops smaller values.
     */
    int playTime; // 播放的具体时间点
    PlayerStatistics playerStatistics; // 播放指标
    String h5Url;
    int videoType;
    String sourceId;
    String kFrom;
    String extendInfo;
    int subTitleLang;
    int businessType;
    int saveRcTime;
    String urlExtend;
    int adId; //  广告id
    /**
     * The same list object the builder received. matchesData compares it by reference, not by
     * contents.
     */
    ArrayList<String> logoHiddenList;
    String plistId;
    String belongCardName;
    String cupidInitSubType;

    /**
     * Private, so Builder.build() is the only shown way to create an instance. A few names change
     * on the way in: k_from becomes kFrom, extend_info becomes extendInfo, and cpt_r becomes cptR.
     * The builder's isSpeedVideo has no counterpart here.
     */
    private PlayData(PlayData.Builder builder) {
        title = builder.title;
        albumId = builder.albumId;
        audioType = builder.audioType;
        audioChannelType = builder.audioChannelType;
        audioLang = builder.audioLang;
        this.tvId = builder.tvId;
        ctype = builder.ctype;
        panoramaType = builder.panoramaType;
        dimensionType = builder.dimensionType;
        loadImage = builder.loadImage;
        subLoadImage = builder.subLoadImage;
        playAddressType = builder.playAddressType;
        playAddr = builder.playAddr;
        playSource = builder.playSource;
        playTime = builder.playTime;
        bitRate = builder.bitRate;
        playerStatistics = builder.playerStatistics;
        h5Url = builder.h5Url;
        rcCheckPolicy = builder.rcCheckPolicy;
        videoType = builder.videoType;
        sourceId = builder.sourceId;
        kFrom = builder.k_from;
        extendInfo = builder.extend_info;
        isSaveRc = builder.isSaveRc;
        playType = builder.playType;
        businessType = builder.businessType;
        saveRcTime = builder.saveRcTime;
        isUploadVV = builder.isUploadVV;
        urlExtend = builder.urlExtend;
        subTitleLang = builder.subTitleLang;
        cid = builder.cid;
        cptR = builder.cpt_r;
        logo = builder.logo;
        logoHiddenList = builder.logoHiddenList;
        pltEpisode = builder.pltEpisode;
        adId = builder.adId;
        plistId = builder.plistId;
        currentSpeed = builder.currentSpeed;
        belongCardName = builder.belongCardName;
        hdrType = builder.hdrType;
        playScene = builder.playScene;
        assignTvidOrVid = builder.assignTvidOrVid;
        fv = builder.fv;
        sessionId = builder.sessionId;
        cupidInitSubType = builder.cupidInitSubType;
        supportBubble = builder.supportBubble;
        su = builder.su;
        appLang = builder.appLang;
        playMode = builder.playMode;
        refresh = builder.refresh;
    }

    // djb2-style accumulation over the identifying fields
    @Override
    public int hashCode() {
        // Each step computes hash * 33 + value, because adding hash << 5 to hash multiplies it by
        // 33. int overflow wraps silently. With a null title the first step gives 5381 * 33 + 0 =
        // 177573. Reordering the steps changes every hash value. isSaveRc, playType, logo,
        // logoHiddenList, cptR, sessionId, cupidInitSubType and playMode are compared in
        // matchesData but not hashed, so objects differing only in those fields share a hash and
        // remain unequal.
        int hash = 5381;
        // title, albumId, tvId, loadImage, subLoadImage, playAddr, sourceId, playerStatistics, fv
        // and appLang may be null; a null field contributes 0.
        hash += (hash << 5) + Objects.hashCode(title);
        hash += (hash << 5) + Objects.hashCode(albumId);
        hash += (hash << 5) + Objects.hashCode(tvId);
        hash += (hash << 5) + ctype;
        hash += (hash << 5) + panoramaType;
        hash += (hash << 5) + dimensionType;
        hash += (hash << 5) + Objects.hashCode(loadImage);
        hash += (hash << 5) + Objects.hashCode(subLoadImage);
        hash += (hash << 5) + Objects.hashCode(playAddr);
        hash += (hash << 5) + playAddressType;
        hash += (hash << 5) + playSource;
        hash += (hash << 5) + playTime;
        hash += (hash << 5) + businessType;
        hash += (hash << 5) + bitRate;
        hash += (hash << 5) + rcCheckPolicy;
        hash += (hash << 5) + videoType;
        hash += (hash << 5) + Objects.hashCode(sourceId);
        hash += (hash << 5) + audioType;
        hash += (hash << 5) + Objects.hashCode(playerStatistics);
        hash += (hash << 5) + audioLang;
        hash += (hash << 5) + audioChannelType;
        hash += (hash << 5) + hdrType;
        hash += (hash << 5) + playScene;
        hash += (hash << 5) + Objects.hashCode(fv);
        hash += (hash << 5) + assignTvidOrVid;
        hash += (hash << 5) + subTitleLang;
        hash += (hash << 5) + Objects.hashCode(appLang);
        hash += (hash << 5) + su;
        hash += (hash << 5) + supportBubble;
        return hash;
    }

    /**
     * Compares the properties with another PlayData, return false once any one is different.
     *
     * @param other The comparing object.
     * @return true if matched, otherwise, false.
     */
    boolean matchesData(PlayData other) {
        // Every field hashed in hashCode is also compared here. Keep it that way when adding a
        // field, or two equal objects could produce different hashes. cid, h5Url, kFrom,
        // extendInfo, saveRcTime, isUploadVV, urlExtend, pltEpisode, adId, plistId, currentSpeed,
        // belongCardName and refresh never affect equality. logoHiddenList is compared by
        // reference, so two lists with the same contents still make the objects unequal. Fields
        // compared with equals() may be null on either object.
        return Objects.equals(this.title, other.title) &&
                Objects.equals(this.albumId, other.albumId) &&
                Objects.equals(this.tvId, other.tvId) &&
                this.ctype == other.ctype &&
                this.panoramaType == other.panoramaType &&
                this.dimensionType == other.dimensionType &&
                Objects.equals(this.loadImage, other.loadImage) &&
                Objects.equals(this.subLoadImage, other.subLoadImage) &&
                Objects.equals(this.playAddr, other.playAddr) &&
                this.playAddressType == other.playAddressType &&
                this.playSource == other.playSource &&
                this.playTime == other.playTime &&
                this.businessType == other.businessType &&
                this.bitRate == other.bitRate &&
                this.rcCheckPolicy == other.rcCheckPolicy &&
                this.videoType == other.videoType &&
                Objects.equals(this.sourceId, other.getSourceId()) &&
                this.audioType == other.getAudioType() &&
                Objects.equals(this.playerStatistics, other.playerStatistics) &&
                this.isSaveRc == other.isSaveRc &&
                this.playType == other.playType &&
                this.logo == other.logo &&
                this.logoHiddenList == other.logoHiddenList &&
                this.audioLang == other.audioLang &&
                this.audioChannelType == other.audioChannelType &&
                this.hdrType == other.hdrType &&
                this.cptR == other.cptR &&
                this.su == other.su &&
                this.playScene == other.playScene &&
                this.assignTvidOrVid == other.assignTvidOrVid &&
                StringUtils.equals(this.fv, other.fv) &&
                StringUtils.equals(this.sessionId, other.sessionId) &&
                StringUtils.equals(this.cupidInitSubType, other.cupidInitSubType) &&
                this.subTitleLang == other.subTitleLang &&
                this.supportBubble == other.supportBubble &&
                StringUtils.equals(this.appLang, other.appLang) &&
                this.playMode == other.playMode;
    }

    /**
     * @param o The comparable object.
     * @return true if matched, otherwise, false.
     */
    @Override
    public boolean equals(Object o) {
        // An identity shortcut that skips comparing every field when an object is compared with
        // itself.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false before the cast runs. The
        // cast happens only after instanceof succeeds.
        return (o instanceof PlayData) &&
                matchesData((PlayData) o);

    }

    public String getTitle() {
        return title;
    }

    public String getTvId() {
        return tvId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getCid() {
        return cid;
    }

    public int getCtype() {
        return ctype;
    }

    public int getPlayScene() {
        return playScene;
    }

    public int getPanoramaType() {
        return panoramaType;
    }

    public int getDimensionType() {
        return dimensionType;
    }

    public String getLoadImage() {
        return loadImage;
    }

    public String getSubLoadImage() {
        return subLoadImage;
    }

    /**
     * Returns the same field as getPlayAddr(). copyFrom reads the address through this method.
     */
    public String getPlayAddrAlias() {
        return playAddr;
    }

    public int getAdId() {
        return adId;
    }

    public String getPlistId() {
        return plistId;
    }

    public String getPlayAddr() {
        return playAddr;
    }

    public int getPlayAddressType() {
        return playAddressType;
    }

    public int getPlaySource() {
        return playSource;
    }


    /**
     * Either -1 (unset) or at least 1000.
     */
    public int getPlayTime() {
        return playTime;
    }

    public int getBitRate() {
        return bitRate;
    }

    public PlayerStatistics getPlayerStatistics() {
        return playerStatistics;
    }

    @Override
    public String toString() {
        // Prints a subset of the fields. playSource appears under the label "cupidSource" and
        // playAddr under "playAddress". playerStatistics is reduced to its source type and sub
        // type, joined by ", ", or an empty string when null.
        return "PlayData{" +
                "title='" + title + '\'' +
                ", albumId='" + albumId + '\'' +
                ", tvId='" + tvId + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", ctype=" + ctype +
                ", panoramaType=" + panoramaType +
                ", dimensionType=" + dimensionType +
                ", loadImage='" + loadImage + '\'' +
                ", subLoadImage='" + subLoadImage + '\'' +
                ", playAddressType=" + playAddressType +
                ", videoType=" + videoType +
                ", cupidSource=" + playSource +
                ", playTime=" + playTime +
                ", bitRate=" + bitRate +
                ", playerStatistics=" + (playerStatistics == null ? "" : playerStatistics.getSourceType() + ", " + playerStatistics.getSourceSubType()) +
                ", rcCheckPolicy=" + rcCheckPolicy +
                ", playAddress='" + playAddr + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", audioType=" + audioType +
                ", isSaveRc=" + isSaveRc +
                ", playType=" + playType +
                ", businessType=" + businessType +
                ", saveRcTime=" + saveRcTime +
                ", isNeedUploadVV=" + isUploadVV +
                ", urlExtend=" + urlExtend +
                ", cpt_r=" + cptR +
                ", logo=" + logo +
                ", fv=" + fv +
                ", hdrType=" + hdrType +
                ", assignTvidOrVid=" + assignTvidOrVid +
                ", sessionId=" + sessionId +
                ", cupidInitSubType=" + cupidInitSubType +
                ", supportBubble=" + supportBubble +
                '}';
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getH5Url() {
        return h5Url;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getRcCheckPolicy() {
        return rcCheckPolicy;
    }

    public boolean isSaveRc() {
        return isSaveRc;
    }

    public @PlayType int getPlayType() {
        return playType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getSaveRcTime() {
        return saveRcTime;
    }

    /**
     * Returns the isUploadVV flag, which defaults to true. Builder.copyFrom reads the flag through
     * this method.
     */
    public boolean isUploadVV2() {
        return isUploadVV;
    }

    public String getUrlExtend() {
        return urlExtend;
    }

    public int getSubTitleLang() {
        return subTitleLang;
    }

    public int getLogo() {
        return logo;
    }

    /**
     * Returns the stored reference itself, so changes made through it affect this object and any
     * copy made with copyFrom.
     */
    public ArrayList<String> getLogoHiddenList() {
        return logoHiddenList;
    }

    public int getCptR() {
        return cptR;
    }

    public int getPltEpisode() {
        return pltEpisode;
    }

    /**
     * Defaults to 100 when the builder's setter was never called.
     */
    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public String getBelongCardName() {
        return belongCardName;
    }

    public int getAudioLang() {
        return audioLang;
    }

    public int getAudioChannelType() {
        return audioChannelType;
    }

    public int getAudioType() {
        return audioType;
    }

    public int getHdrType() {
        return hdrType;
    }

    public String getFv() {
        return fv;
    }

    public int getAssignTvidOrVid() {
        return assignTvidOrVid;
    }

    /**
     * May return null despite the field's "" initializer, because the builder's null value
     * replaces it.
     */
    public String getSessionId() {
        return sessionId;
    }

    public String getCupidInitSubType() {
        return cupidInitSubType;
    }

    public int getSupportBubble() {
        return supportBubble;
    }

    public int getSu() {
        return su;
    }

    public String getKFrom() {
        return kFrom;
    }

    /**
     * Not null unless appLang(String) was given null, because the builder's default falls back to
     * "zh_cn".
     */
    public String getAppLang() {
        return appLang;
    }

    public int getPlayMode() {
        return playMode;
    }

    /**
     * Ignored by equals and hashCode, unlike playMode just above, which is compared in equals but
     * not hashed.
     */
    public boolean isRefresh() {
        return refresh;
    }
}
