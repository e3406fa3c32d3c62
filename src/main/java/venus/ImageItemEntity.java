/*
 * Kept Parcelable media item record. The Parcel constructor reads the fields in exactly the order
 * that writeToParcel writes them, and CREATOR routes platform unparceling into that constructor.
 * equals and hashCode both look only at path and addTime, so two items with equal values for these
 * two fields compare as equal.
 */
package venus;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class ImageItemEntity extends BaseEntity implements Parcelable {

    public String path;
    public int width;
    public int height;
    public String name;
    public long size;
    public String mimeType;
    public long addTime;
    public boolean isVideo;
    /**
     * Defaults to -1 until it is set, and the parcel round trip keeps whatever value is held.
     */
    public long duration = -1L;

    public ImageItemEntity(){

    }

    /**
     * Reads fields in the same order and with the same types as writeToParcel, so reordering only
     * one side shifts every later field.
     */
    protected ImageItemEntity(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        addTime = in.readLong();
        duration = in.readLong();
        isVideo = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(addTime);
        dest.writeLong(duration);
        dest.writeByte((byte) (isVideo ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ImageItemEntity) {
            // TextUtils.equals treats two null paths as equal, so two items that both lack a path
            // match on addTime alone.
            return TextUtils.equals(path, ((ImageItemEntity) obj).path) && addTime == ((ImageItemEntity) obj).addTime;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        int result = path != null ? path.hashCode() : 0;
        return 31 * result + (int) (addTime ^ (addTime >>> 32));
    }

    public static final Creator<ImageItemEntity> CREATOR = new Creator<ImageItemEntity>() {
        @Override
        public ImageItemEntity createFromParcel(Parcel in) {
            return new ImageItemEntity(in);
        }

        @Override
        public ImageItemEntity[] newArray(int size) {
            return new ImageItemEntity[size];
        }
    };
}
