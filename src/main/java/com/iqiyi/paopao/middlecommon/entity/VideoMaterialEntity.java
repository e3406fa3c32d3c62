/*
 * Holds one video material item and moves it between Android components as a Parcel. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, including the fields
 * assigned from the parent class. Prompter items are grouped into PrompterList objects, and the
 * entity keeps a list of those groups, each level writing and reading itself through its own
 * CREATOR. getAudioMaterialEntity copies the audio-related subset of fields into a separate
 * AudioMaterialEntity. hasPrompters reports whether any group carries at least one prompter.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoMaterialEntity extends BaseMaterialEntity implements Parcelable {
    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array of
     * the requested size filled with nulls.
     */
    public static Parcelable.Creator<VideoMaterialEntity> CREATOR = new Parcelable.Creator<VideoMaterialEntity>() {
        @Override
        public VideoMaterialEntity createFromParcel(Parcel parcel) {
            return new VideoMaterialEntity(parcel);
        }

        @Override
        public VideoMaterialEntity[] newArray(int size) {
            return new VideoMaterialEntity[size];
        }
    };
    long createTime;
    /**
     * userRecTime and the three lists below may be null; their getters and setters hand over the
     * stored reference itself, not a copy, so edits by a caller change this entity.
     */
    int[] userRecTime;
    boolean isHot;
    String auxData;
    String defaultImg;
    String selectedFaceFileUrl;
    String cutProportion;
    boolean isNew;
    List<String> videoUrl;
    List<String> localVideos;
    List<PrompterList> prompters;
    String comeFrom;
    String editorRecommend;
    String name;
    long updateTime;
    String linesUrl;
    String musicUrl;
    String sourceTime;
    String singer;
    String album;
    String videoSize;
    String starCallPicUrl;

    /**
     * Reads in the same sequence writeToParcel writes; adding, dropping or reordering one read
     * without the matching write shifts every later field and corrupts the result. categoryName,
     * id, topType, type, description, coverImg, gifRules and extraInfo are inherited fields, read
     * interleaved with this class's own.
     */
    public VideoMaterialEntity(Parcel parcel) {
        this.categoryName = parcel.readString();
        this.id = parcel.readLong();
        this.topType = parcel.readInt();
        this.type = parcel.readInt();
        this.description = parcel.readString();
        this.coverImg = parcel.readString();
        this.createTime = parcel.readLong();
        // createIntArray returns null when the writer wrote a null array, so a null userRecTime
        // survives the round trip.
        this.userRecTime = parcel.createIntArray();
        // Booleans travel as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        this.isHot = parcel.readByte() != 0;
        this.auxData = parcel.readString();
        this.defaultImg = parcel.readString();
        // gifRules and extraInfo sit between defaultImg and selectedFaceFileUrl here and in
        // writeToParcel; keep both positions in step.
        this.gifRules = parcel.readString();
        this.extraInfo = parcel.readString();
        this.selectedFaceFileUrl = parcel.readString();
        this.cutProportion = parcel.readString();
        this.isNew = parcel.readByte() != 0;
        this.videoUrl = parcel.createStringArrayList();
        this.localVideos = parcel.createStringArrayList();
        // Each element is rebuilt by PrompterList.CREATOR, which in turn reads that group's
        // Prompter items; a null outer list written by writeTypedList comes back as null.
        this.prompters = parcel.createTypedArrayList(PrompterList.CREATOR);
        this.comeFrom = parcel.readString();
        this.editorRecommend = parcel.readString();
        this.name = parcel.readString();
        this.updateTime = parcel.readLong();
        this.linesUrl = parcel.readString();
        this.musicUrl = parcel.readString();
        this.sourceTime = parcel.readString();
        this.singer = parcel.readString();
        this.album = parcel.readString();
        this.videoSize = parcel.readString();
        this.starCallPicUrl = parcel.readString();
    }

    public String getAlbum() {
        return this.album;
    }

    /**
     * Builds a fresh AudioMaterialEntity from the shared identity fields plus name, lines and
     * music URLs, source time, both timestamps, singer and album. Video lists, prompters, the hot
     * and new flags, images other than the cover, gifRules and extraInfo are not carried over.
     */
    public AudioMaterialEntity getAudioMaterialEntity() {
        AudioMaterialEntity audioMaterialEntity = new AudioMaterialEntity();
        audioMaterialEntity.setCategoryName(this.categoryName);
        audioMaterialEntity.setId(this.id);
        audioMaterialEntity.setTopType(this.topType);
        audioMaterialEntity.setType(this.type);
        audioMaterialEntity.setDescription(this.description);
        audioMaterialEntity.setCoverImg(this.coverImg);
        audioMaterialEntity.setName(this.name);
        audioMaterialEntity.setLinesUrl(this.linesUrl);
        audioMaterialEntity.setMusicUrl(this.musicUrl);
        audioMaterialEntity.setSourceTime(this.sourceTime);
        audioMaterialEntity.setCreateTime(this.createTime);
        audioMaterialEntity.setUpdateTime(this.updateTime);
        audioMaterialEntity.setSinger(this.singer);
        audioMaterialEntity.setAlbum(this.album);
        return audioMaterialEntity;
    }

    public String getAuxData() {
        return this.auxData;
    }

    public String getComeFrom() {
        return this.comeFrom;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getCutProportion() {
        return this.cutProportion;
    }

    public String getDefaultImg() {
        return this.defaultImg;
    }

    public String getEditorRecommend() {
        return this.editorRecommend;
    }

    public String getLinesUrl() {
        return this.linesUrl;
    }

    public List<String> getLocalVideos() {
        return this.localVideos;
    }

    public String getMusicUrl() {
        return this.musicUrl;
    }

    public String getName() {
        return this.name;
    }

    public List<PrompterList> getPrompters() {
        return this.prompters;
    }

    public String getSelectedFaceFileUrl() {
        return this.selectedFaceFileUrl;
    }

    public String getSinger() {
        return this.singer;
    }

    public String getSourceTime() {
        return this.sourceTime;
    }

    public String getStarCallPicUrl() {
        return this.starCallPicUrl;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int[] getUserRecTime() {
        return this.userRecTime;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public List<String> getVideoUrlList() {
        return this.videoUrl;
    }

    /**
     * Used when filling an entity through setters; every field starts at its Java default until
     * set.
     */
    public VideoMaterialEntity() {
    }

    // True if at least one prompter list is non-empty.
    public boolean hasPrompters() {
        // A null or empty outer list returns false without entering the loop.
        List<PrompterList> list = this.prompters;
        if (list != null && list.size() != 0) {
            boolean found = false;
            for (int i = 0; i < this.prompters.size(); i++) {
                PrompterList prompterList = this.prompters.get(i);
                // Once found is true it stays true, so a later null or empty group cannot reset
                // it. For groups [null, [p], []] found goes false, true, true and the method
                // returns true. A group counts only when it is non-null and its size is above
                // zero.
                if (found || !(prompterList == null || prompterList.size() <= 0)) {
                    found = true;
                } else {
                    found = false;
                }
            }
            return found;
        }
        return false;
    }

    public boolean isHot() {
        return this.isHot;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAuxData(String auxData) {
        this.auxData = auxData;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCutProportion(String cutProportion) {
        this.cutProportion = cutProportion;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setEditorRecommend(String editorRecommend) {
        this.editorRecommend = editorRecommend;
    }

    public void setHot(boolean isHot) {
        this.isHot = isHot;
    }

    public void setLinesUrl(String linesUrl) {
        this.linesUrl = linesUrl;
    }

    public void setLocalVideos(List<String> localVideos) {
        this.localVideos = localVideos;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setPrompters(List<PrompterList> prompters) {
        this.prompters = prompters;
    }

    public void setSelectedFaceFileUrl(String selectedFaceFileUrl) {
        this.selectedFaceFileUrl = selectedFaceFileUrl;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSourceTime(String sourceTime) {
        this.sourceTime = sourceTime;
    }

    public void setStarCallPicUrl(String starCallPicUrl) {
        this.starCallPicUrl = starCallPicUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserRecTime(int[] userRecTime) {
        this.userRecTime = userRecTime;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    /**
     * Stores the caller's list as is; writeToParcel later writes whatever that list holds at the
     * time it runs.
     */
    public void setVideoUrlList(List<String> videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * One prompter entry with integer beginTime, endTime and size plus a content string; parse and
     * the Parcel constructor are the two ways to fill it besides the setters.
     */
    public static class Prompter implements Parcelable {
        int beginTime;
        String content;
        int endTime;
        int size;
        public static Parcelable.Creator<Prompter> CREATOR = new Parcelable.Creator<Prompter>() {
            @Override
            public Prompter createFromParcel(Parcel parcel) {
                return new Prompter(parcel);
            }

            @Override
            public Prompter[] newArray(int size) {
                return new Prompter[size];
            }
        };

        public Prompter() {
        }

        /**
         * Reads beginTime, endTime, content, size. This differs from the field declaration order
         * but must match writeToParcel below.
         */
        public Prompter(Parcel parcel) {
            this.beginTime = parcel.readInt();
            this.endTime = parcel.readInt();
            this.content = parcel.readString();
            this.size = parcel.readInt();
        }

        /**
         * Returns null for a null object. Any missing key falls back to its default, so
         * {"content":"hi"} gives beginTime 0, endTime 0, content "hi" and size 32. optInt also
         * accepts numeric strings, and a non-numeric value falls back to the default.
         */
        public static Prompter parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            Prompter prompter = new Prompter();
            prompter.setBeginTime(jsonObject.optInt("beginTime", 0));
            prompter.setEndTime(jsonObject.optInt("endTime", 0));
            prompter.setContent(jsonObject.optString("content", ""));
            prompter.setSize(jsonObject.optInt("size", 32));
            return prompter;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getBeginTime() {
            return this.beginTime;
        }

        public String getContent() {
            return this.content;
        }

        public int getEndTime() {
            return this.endTime;
        }

        public int getSize() {
            return this.size;
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(this.beginTime);
            parcel.writeInt(this.endTime);
            parcel.writeString(this.content);
            parcel.writeInt(this.size);
        }
    }

    /**
     * A list of Prompter items that can itself be parcelled, so the outer entity can keep a List
     * of these groups and write it with writeTypedList.
     */
    public static class PrompterList extends ArrayList<Prompter> implements Parcelable {
        public static Parcelable.Creator<PrompterList> CREATOR = new Parcelable.Creator<PrompterList>() {
            @Override
            public PrompterList createFromParcel(Parcel parcel) {
                return new PrompterList(parcel);
            }

            @Override
            public PrompterList[] newArray(int size) {
                return new PrompterList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readTypedList fills this newly constructed list from the Parcel, using Prompter.CREATOR
         * for each element, mirroring writeTypedList in writeToParcel.
         */
        public PrompterList(Parcel parcel) {
            parcel.readTypedList(this, Prompter.CREATOR);
        }

        public PrompterList() {
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Writes the element count, then each Prompter through its own writeToParcel; a null
            // element is written as a marker and read back as null.
            parcel.writeTypedList(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay the exact mirror of the Parcel constructor: same fields, same types, same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.categoryName);
        parcel.writeLong(this.id);
        parcel.writeInt(this.topType);
        parcel.writeInt(this.type);
        parcel.writeString(this.description);
        parcel.writeString(this.coverImg);
        parcel.writeLong(this.createTime);
        // writeIntArray, writeStringList and writeTypedList record a null collection as a length
        // of -1, which the reading side turns back into null.
        parcel.writeIntArray(this.userRecTime);
        parcel.writeByte(this.isHot ? ( byte ) 1 : ( byte ) 0);
        parcel.writeString(this.auxData);
        parcel.writeString(this.defaultImg);
        parcel.writeString(this.gifRules);
        parcel.writeString(this.extraInfo);
        parcel.writeString(this.selectedFaceFileUrl);
        parcel.writeString(this.cutProportion);
        parcel.writeByte(this.isNew ? ( byte ) 1 : ( byte ) 0);
        parcel.writeStringList(this.videoUrl);
        parcel.writeStringList(this.localVideos);
        // Each PrompterList is written through its own writeToParcel, nesting its Prompter items
        // inside the outer list's data.
        parcel.writeTypedList(this.prompters);
        parcel.writeString(this.comeFrom);
        parcel.writeString(this.editorRecommend);
        parcel.writeString(this.name);
        parcel.writeLong(this.updateTime);
        parcel.writeString(this.linesUrl);
        parcel.writeString(this.musicUrl);
        parcel.writeString(this.sourceTime);
        parcel.writeString(this.singer);
        parcel.writeString(this.album);
        parcel.writeString(this.videoSize);
        parcel.writeString(this.starCallPicUrl);
    }
}
