/*
 * Kept Parcelable record of music metadata, file references and a list of hot categories.
 * writeToParcel and the Parcel constructor move the eleven scalar fields and then the string list
 * in one fixed order, and CREATOR hands unparceling to that constructor. toString lists the scalar
 * fields but leaves out hotCategoryList.
 */
package venus;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MusicEntity extends BaseEntity implements Parcelable{

    public String materialId;
    public String activityLogo;
    public String userName;
    public int groupId;
    public String classifyName;
    public String lengthTime;
    public String author;
    public String songName;

    public String musicImageUrl;
    public String musicFile;
    public String musicFilePath;

    /**
     * Created empty so that the Parcel constructor can fill it in place with readStringList, which
     * needs an existing list.
     */
    public List<String> hotCategoryList = new ArrayList<String>();

    public MusicEntity(){

    }

    /**
     * Reads fields in exactly the order and with the types that writeToParcel writes them, so
     * changing only one side corrupts every later field.
     */
    protected MusicEntity(Parcel in) {
        materialId = in.readString();
        activityLogo = in.readString();
        userName = in.readString();
        groupId = in.readInt();
        classifyName = in.readString();
        lengthTime = in.readString();
        author = in.readString();
        songName = in.readString();
        musicImageUrl = in.readString();
        musicFile = in.readString();
        musicFilePath = in.readString();
        // Fills the list made at the field declaration in place instead of assigning a new one.
        in.readStringList(hotCategoryList);
    }

    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel in) {
            return new MusicEntity(in);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };

    @Override
    public String toString() {
        return "MusicEntity{" +
                "materialId='" + materialId + '\'' +
                ", activityLogo='" + activityLogo + '\'' +
                ", userName='" + userName + '\'' +
                ", groupId=" + groupId +
                ", classifyName='" + classifyName + '\'' +
                ", lengthTime='" + lengthTime + '\'' +
                ", author='" + author + '\'' +
                ", songName='" + songName + '\'' +
                ", musicImageUrl='" + musicImageUrl + '\'' +
                ", musicFile='" + musicFile + '\'' +
                ", musicFilePath='" + musicFilePath + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(materialId);
        dest.writeString(activityLogo);
        dest.writeString(userName);
        dest.writeInt(groupId);
        dest.writeString(classifyName);
        dest.writeString(lengthTime);
        dest.writeString(author);
        dest.writeString(songName);
        dest.writeString(musicImageUrl);
        dest.writeString(musicFile);
        dest.writeString(musicFilePath);
        // Written last so that it matches readStringList, which is the constructor's final read.
        dest.writeStringList(hotCategoryList);
    }
}
