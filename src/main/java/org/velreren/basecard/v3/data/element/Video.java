/*
 * Carries the data for one video element of a card: title, playback and history flags, stream and
 * duration fields, nested images, buttons and metas, rates and an end layer block. SerializedName
 * maps its JSON keys. Parceling covers only part of this data. The Parcel constructor reads back
 * exactly what writeToParcel writes, in the same order, and every other field keeps its
 * initializer after unparceling.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.v3.data.component.VideoLayerBlock;
import org.velreren.basecard.v3.video.bean.Rate;

@Keep
public class Video extends Element implements Parcelable, Serializable {
    static long serialVersionUID = 0x1L;

    public static Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    public String title;
    public String slide_play;
    /**
     * The three ratios are not parceled and come back as 0 after unparceling.
     */
    public float slide_play_ratio;
    public float slide_pause_ratio;
    public float auto_scroll_ratio;
    public String continue_play;
    public String history_read;
    public String history_write;
    public String history_write_delay;
    public String need_vv;
    /**
     * The three vv ints start at Integer.MIN_VALUE until parsing or the parcel sets them.
     */
    public int need_bi_vv = Integer.MIN_VALUE;
    public int need_ir_vv = Integer.MIN_VALUE;
    public int need_sdk_vv = Integer.MIN_VALUE;
    public String bitstream;
    public String localPath;
    // 视频的大小
    public String size;
    //视频的时长
    public int duration;
    @SerializedName("images")
    public List<Image> imageItemList;
    @SerializedName("buttons")
    public List<Button> buttonItemList;

    @SerializedName("metas")
    public List<Meta> metaItemList;

	/**
	 * Transient fields are left out of Java serialization and skipped by Gson by default; they are
	 * not parceled either.
	 */
	public transient HashMap<String, List<Button>> buttonItemMap;

	public transient ArrayList<List<Button>> buttonItemArray;

    /**
     * rates, cid, the two default stream fields and the fields from scroll_resume_play to
     * continue_delay_time are not parceled.
     */
    public Map<String, Rate> rates;
    /**
     * Field initializers run before the Parcel constructor body, so an unparceled Video also has
     * -1 here.
     */
    public int scale_type = -1;
    public String cid;
    public String default_bitstream_wifi;
    public String default_bitstream_data;

    @SerializedName("end_layer")
    public VideoLayerBlock endLayerBlock;
    public String scroll_resume_play;
    public String vertical;
    public String mute;
    public int continue_delay_time;
    public int speed_play;

    public Video() {

    }

    /**
     * Reads must mirror writeToParcel one for one; reading need_bi_vv before need_vv, for example,
     * would shift every later value.
     */
    public Video(Parcel in) {
        super(in);
        this.title = in.readString();
        this.slide_play = in.readString();
        this.continue_play = in.readString();
        this.history_read = in.readString();
        this.history_write = in.readString();
        this.history_write_delay = in.readString();
        this.need_vv = in.readString();
        this.need_bi_vv = in.readInt();
        this.need_ir_vv = in.readInt();
        this.need_sdk_vv = in.readInt();
        this.bitstream = in.readString();
        this.localPath = in.readString();
        this.size = in.readString();
        this.duration = in.readInt();
        // A list written as null comes back null; each element is rebuilt through its CREATOR.
        this.imageItemList = in.createTypedArrayList(Image.CREATOR);
        this.buttonItemList = in.createTypedArrayList(Button.CREATOR);
        this.metaItemList = in.createTypedArrayList(Meta.CREATOR);
        // VideoLayerBlock's class loader is used to resolve the parceled block's class.
        this.endLayerBlock = in.readParcelable(VideoLayerBlock.class.getClassLoader());
        // speed_play is last on both sides, so a new field must be appended at the same position
        // in both methods.
        this.speed_play = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.slide_play);
        dest.writeString(this.continue_play);
        dest.writeString(this.history_read);
        dest.writeString(this.history_write);
        dest.writeString(this.history_write_delay);
        dest.writeString(this.need_vv);
        dest.writeInt(this.need_bi_vv);
        dest.writeInt(this.need_ir_vv);
        dest.writeInt(this.need_sdk_vv);
        dest.writeString(this.bitstream);
        dest.writeString(this.localPath);
        dest.writeString(this.size);
        dest.writeInt(this.duration);
        dest.writeTypedList(imageItemList);
        dest.writeTypedList(buttonItemList);
        dest.writeTypedList(metaItemList);
        dest.writeParcelable(this.endLayerBlock, flags);
        dest.writeInt(this.speed_play);
    }
}
