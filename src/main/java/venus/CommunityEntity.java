/*
 * Represents one community and lets it travel through an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. heroSwitch and activity are
 * not written to the parcel, so after a round trip they come back as false and null. equals and
 * hashCode both rely on communityId alone.
 */
package venus;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityEntity extends BaseEntity implements Parcelable {

    public int communityId;
    public String title;
    public String desc;
    public String tag;
	public String headImageUrl;
    public boolean joined;
    public int joinCount;
	public String bajieCircleId;
	public boolean heroSwitch;
	public ActivityEntity activity;

    public CommunityEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one must be
     * mirrored in the other, or every later field is read misaligned.
     */
    protected CommunityEntity(Parcel in) {
        communityId = in.readInt();
        title = in.readString();
        desc = in.readString();
        tag = in.readString();
        headImageUrl = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        joined = in.readByte() != 0;
        joinCount = in.readInt();
		bajieCircleId = in.readString();
    }

    public static final Creator<CommunityEntity> CREATOR = new Creator<CommunityEntity>() {
        @Override
        public CommunityEntity createFromParcel(Parcel in) {
            return new CommunityEntity(in);
        }

        @Override
        public CommunityEntity[] newArray(int size) {
            return new CommunityEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(communityId);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(tag);
        dest.writeString(headImageUrl);
        dest.writeByte((byte)(joined ? 1 : 0));
        dest.writeInt(joinCount);
        dest.writeString(bajieCircleId);
    }

	@Override
	public boolean equals(Object obj) {
		// instanceof also accepts subclasses, so a subclass instance with the same communityId
		// counts as equal.
		if(obj!=null&&obj instanceof CommunityEntity){
			return ((CommunityEntity)obj).communityId==communityId;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, which compares only communityId.
		return communityId;
	}
}
