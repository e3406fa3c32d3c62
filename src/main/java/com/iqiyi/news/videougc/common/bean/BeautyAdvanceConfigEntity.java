/*
 * Carries one set of nine face-beauty strengths plus the level they belong to, and lets callers
 * set a strength by a 1-based index. All ten values are serialized through Parcel.
 * BeautyBaseConfigEntity fills these instances per level and compares them field by field with the
 * same index numbering.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class BeautyAdvanceConfigEntity implements Parcelable {
    /**
     * Number of adjustable strengths; valid indexes for updateConfig and isModified run from 1 to
     * this value.
     */
    public static final int CONFIG_COUNT    = 9;

    public int level;

    //美化
    public float meibai;// 美白
    public float mopi;// 磨皮

    //面容
    public float bigEye;// 大眼
    public float thinFace;// 大小脸
    public float chin;    //下巴
    public float thinNose;// 瘦鼻
    public float canthus; // 眼角
    public float forehead;// 额头
    public float narrowFace;// 窄脸

    /**
     * Index 1 to 9 selects meibai, mopi, bigEye, thinFace, chin, thinNose, canthus, forehead and
     * narrowFace in that order; any other index, 0 included, leaves the entity unchanged. For
     * example, index 4 with 0.35 sets thinFace to 0.35.
     */
    public static void updateConfig(BeautyAdvanceConfigEntity beautyConfigEntity, int index, float newValue) {
        switch (index) {
            case 1: {
                beautyConfigEntity.meibai = newValue;
			}
			break;
			case 2: {
			    beautyConfigEntity.mopi = newValue;
			}
			break;

			case 3: {
			    beautyConfigEntity.bigEye = newValue;
			}
			break;
			case 4: {
			    beautyConfigEntity.thinFace = newValue;
			}
			break;
			case 5: {
			    beautyConfigEntity.chin = newValue;
			}
			break;
			case 6: {
			    beautyConfigEntity.thinNose = newValue;
			}
			break;
			case 7: {
			    beautyConfigEntity.canthus = newValue;
			}
			break;
			case 8: {
			    beautyConfigEntity.forehead = newValue;
			}
			break;
			case 9: {
			    beautyConfigEntity.narrowFace = newValue;
			}
			break;

            default:
                break;
        }
    }

    /**
     * chin, canthus and forehead start at 0.5 and the rest at 0, the same values that
     * level2AdvanceConfig gives these five face fields; level stays 0.
     */
    public BeautyAdvanceConfigEntity() {
        meibai          = 0.00f;
        mopi            = 0.00f;
        bigEye          = 0.00f;
        thinFace        = 0.00f;
        chin            = 0.50f;
        thinNose        = 0.00f;
        canthus         = 0.50f;
        forehead        = 0.50f;
        narrowFace      = 0.00f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because Parcel values carry no field names.
        out.writeInt(level);
        out.writeFloat(meibai);
        out.writeFloat(mopi);

        out.writeFloat(bigEye);
        out.writeFloat(thinFace);
        out.writeFloat(chin);
        out.writeFloat(thinNose);
        out.writeFloat(canthus);
        out.writeFloat(forehead);
        out.writeFloat(narrowFace);
    }

    public static final Creator<BeautyAdvanceConfigEntity> CREATOR = new Creator<BeautyAdvanceConfigEntity>() {
        public BeautyAdvanceConfigEntity createFromParcel(Parcel source) {
            return new BeautyAdvanceConfigEntity(source);
        }

        public BeautyAdvanceConfigEntity[] newArray(int size) {
            return new BeautyAdvanceConfigEntity[size];
        }
    };

    protected BeautyAdvanceConfigEntity(Parcel in) {
        this.level      = in.readInt();

        this.meibai     = in.readFloat();
        this.mopi       = in.readFloat();

        this.bigEye     = in.readFloat();
        this.thinFace   = in.readFloat();
        this.chin       = in.readFloat();
        this.thinNose   = in.readFloat();
        this.canthus    = in.readFloat();
        this.forehead   = in.readFloat();
        this.narrowFace = in.readFloat();
    }
}
