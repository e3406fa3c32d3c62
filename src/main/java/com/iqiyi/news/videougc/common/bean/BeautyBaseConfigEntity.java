/*
 * Holds the user's beauty settings as one BeautyAdvanceConfigEntity per level 0 to 5, plus the
 * selected level, and tells whether the selected level's values differ from the built-in presets.
 * genDefault and level2AdvanceConfig build the preset values. A shared default map, created lazily
 * once, is the reference that isAllNotModified and isModified compare against. The list is read by
 * position using currentLevel, so entry i must hold level i's values, as genDefault builds it.
 */
package com.iqiyi.news.videougc.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class BeautyBaseConfigEntity implements Parcelable {

    /**
     * Shared by all instances and filled at most once by getDefaultConfig; volatile so that the
     * map reference published under the class lock is seen by threads that read it without the
     * lock.
     */
    static volatile HashMap<Integer, BeautyAdvanceConfigEntity>    gDefaultConfig;
    /**
     * Indexed by level: element i holds the strengths for level i, and currentLevel selects which
     * element the modification checks read.
     */
    public List<BeautyAdvanceConfigEntity> advanceConfigEntities;
    public int                                                     currentLevel;

    // 六挡美颜程度
    public static final int LEVEL_0            = 0;    //关闭
    public static final int LEVEL_1            = 1;    //少量美颜
    public static final int LEVEL_2            = 2;    //中量美颜（默认）
    public static final int LEVEL_3            = 3;    //大量美颜
    public static final int LEVEL_4            = 4;    //中量变形
    public static final int LEVEL_5            = 5;    //大量变形

    public static final int DEFAULT_LEVEL        = LEVEL_2;

    public BeautyBaseConfigEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds six entries in level order 0 to 5 so that list position equals level, and sets
     * currentLevel to 2. Each entry is a fresh object, so editing one never touches the shared
     * default map.
     */
    public static BeautyBaseConfigEntity genDefault(){

        BeautyBaseConfigEntity baseConfigEntity = new BeautyBaseConfigEntity();
        baseConfigEntity.currentLevel = DEFAULT_LEVEL;
        List<BeautyAdvanceConfigEntity> beautyConfigEntities = new ArrayList<>();

        beautyConfigEntities.add(level2AdvanceConfig(0));
        beautyConfigEntities.add(level2AdvanceConfig(1));
        beautyConfigEntities.add(level2AdvanceConfig(2));
        beautyConfigEntities.add(level2AdvanceConfig(3));
        beautyConfigEntities.add(level2AdvanceConfig(4));
        beautyConfigEntities.add(level2AdvanceConfig(5));
        baseConfigEntity.advanceConfigEntities = beautyConfigEntities;
        return baseConfigEntity;
    }

    public static BeautyAdvanceConfigEntity level2AdvanceConfig(int level) {
        BeautyAdvanceConfigEntity beautyConfigEntity = new BeautyAdvanceConfigEntity();
        return level2AdvanceConfig(level, beautyConfigEntity);
    }

    /**
     * Overwrites the given entity in place (or a new one when null) and returns it. Levels 1 to 5
     * raise meibai and mopi in steps of 15 and 10, and bigEye and thinFace in steps of 0.1 and
     * 0.15; level 3, for example, gives 70, 40, 0.30 and 0.50. The level field is left as it was.
     */
    static BeautyAdvanceConfigEntity level2AdvanceConfig(int level, BeautyAdvanceConfigEntity beautyConfigEntity) {
        if (beautyConfigEntity == null) {
            beautyConfigEntity = new BeautyAdvanceConfigEntity();
        }
        switch (level) {
            case LEVEL_1: {
                beautyConfigEntity.meibai       = 40.00f;
                beautyConfigEntity.mopi         = 20.00f;
                beautyConfigEntity.bigEye       = 0.10f;
                beautyConfigEntity.thinFace     = 0.20f;
            }
            break;

            case LEVEL_2: {
                beautyConfigEntity.meibai       = 55.00f;
                beautyConfigEntity.mopi         = 30.00f;
                beautyConfigEntity.bigEye       = 0.20f;
                beautyConfigEntity.thinFace     = 0.35f;
            }
            break;

            case LEVEL_3: {
                beautyConfigEntity.meibai       = 70.00f;
                beautyConfigEntity.mopi         = 40.00f;
                beautyConfigEntity.bigEye       = 0.30f;
                beautyConfigEntity.thinFace     = 0.50f;
            }
            break;

            case LEVEL_4: {
                beautyConfigEntity.meibai       = 85.00f;
                beautyConfigEntity.mopi         = 50.00f;
                beautyConfigEntity.bigEye       = 0.40f;
                beautyConfigEntity.thinFace     = 0.65f;
            }
            break;

            case LEVEL_5: {
                beautyConfigEntity.meibai       = 100.00f;
                beautyConfigEntity.mopi         = 60.00f;
                beautyConfigEntity.bigEye       = 0.50f;
                beautyConfigEntity.thinFace     = 0.80f;
            }
            break;

            // default sits above LEVEL_0 so that any level outside 1 to 5 shares its zeroing
            // block.
            default:
            case LEVEL_0: {
                beautyConfigEntity.meibai       = 0.00f;
                beautyConfigEntity.mopi         = 0.00f;
                beautyConfigEntity.bigEye       = 0.00f;
                beautyConfigEntity.thinFace     = 0.00f;
            }
            break;
        }

        // These five face fields get the same value at every level, so resetting a level also
        // clears any user change to them.
        beautyConfigEntity.chin         = 0.50f;
        beautyConfigEntity.thinNose     = 0.00f;
        beautyConfigEntity.canthus      = 0.50f;
        beautyConfigEntity.forehead     = 0.50f;
        beautyConfigEntity.narrowFace   = 0.00f;

        return beautyConfigEntity;
    }

    /**
     * The unsynchronized check avoids taking the lock after the map exists. The second check
     * inside the lock stops two threads that both saw null from building the map twice.
     */
    HashMap<Integer, BeautyAdvanceConfigEntity> getDefaultConfig() {

        // initDefaultConfig fills a local map and assigns it only once it is complete, so other
        // threads never see a partly filled map.
        if (gDefaultConfig == null) {
            synchronized (BeautyBaseConfigEntity.class) {
                if (gDefaultConfig == null) {
                    initDefaultConfig();
                }
            }
        }
        return gDefaultConfig;
    }

    void initDefaultConfig() {
        // Keys 0 to 5 map to each level's preset, built by the same level2AdvanceConfig as
        // genDefault, so untouched values compare exactly equal.
        HashMap<Integer, BeautyAdvanceConfigEntity>     defaultConfig   = new HashMap<>();

            defaultConfig.put(0, level2AdvanceConfig(0));
            defaultConfig.put(1, level2AdvanceConfig(1));
            defaultConfig.put(2, level2AdvanceConfig(2));
            defaultConfig.put(3, level2AdvanceConfig(3));
            defaultConfig.put(4, level2AdvanceConfig(4));
            defaultConfig.put(5, level2AdvanceConfig(5));
            gDefaultConfig = defaultConfig;
    }

    /**
     * Restores the preset values for the level into the passed entity and drops the returned
     * object, so a null argument leaves the caller with nothing changed.
     */
    public static void resetAdvanceConfig(int level, BeautyAdvanceConfigEntity beautyConfigEntity) {
        level2AdvanceConfig(level, beautyConfigEntity);
    }

    /**
     * Checks indexes 1 to CONFIG_COUNT and stops at the first field that differs; the result is
     * true only when all nine match the default for currentLevel. advanceConfigEntities must be
     * non-null and currentLevel a valid index into it.
     */
    public boolean isAllNotModified() {

        BeautyAdvanceConfigEntity defaultAdvanceConfig = getDefaultConfig().get(currentLevel);
        BeautyAdvanceConfigEntity currentAdvanceConfig = advanceConfigEntities.get(currentLevel);
        boolean isNotModified = true;
        for (int i = 1; i <= BeautyAdvanceConfigEntity.CONFIG_COUNT; ++i) {
            if (isModified(i, defaultAdvanceConfig, currentAdvanceConfig)) {
                isNotModified           = false;
                break;
            }
        }

        return isNotModified;
    }

    /**
     * Compares one field, numbered as in updateConfig, between the current level's entry and its
     * default.
     */
    public boolean isModified(int configIndex) {
        return isModified(configIndex, getDefaultConfig().get(currentLevel), advanceConfigEntities.get(currentLevel));
    }

    /**
     * Uses exact float inequality, so a value moved away and back to the identical float counts as
     * unmodified, while any small drift counts as modified. A null on either side, or an index
     * outside 1 to 9, gives false.
     */
    boolean isModified(int configIndex, BeautyAdvanceConfigEntity defaultAdvanceConfig, BeautyAdvanceConfigEntity currentAdvanceConfig) {

        boolean isModified = false;
        if (defaultAdvanceConfig == null || currentAdvanceConfig == null) {
            return isModified;
        }
        switch (configIndex) {
            case 1: {
                if (defaultAdvanceConfig.meibai != currentAdvanceConfig.meibai) {
                    isModified          = true;
                }
            }
            break;
            case 2: {
                if (defaultAdvanceConfig.mopi != currentAdvanceConfig.mopi) {
                    isModified          = true;
                }
            }
            break;

            case 3: {
                if (defaultAdvanceConfig.bigEye != currentAdvanceConfig.bigEye) {
                    isModified          = true;
                }
            }
            break;
            case 4: {
                if (defaultAdvanceConfig.thinFace != currentAdvanceConfig.thinFace) {
                    isModified          = true;
                }
            }
            break;
            case 5: {
                if (defaultAdvanceConfig.chin != currentAdvanceConfig.chin) {
                    isModified          = true;
                }
            }
            break;
            case 6: {
                if (defaultAdvanceConfig.thinNose != currentAdvanceConfig.thinNose) {
                    isModified          = true;
                }
            }
            break;
            case 7: {
                if (defaultAdvanceConfig.canthus != currentAdvanceConfig.canthus) {
                    isModified          = true;
                }
            }
            break;
            case 8: {
                if (defaultAdvanceConfig.forehead != currentAdvanceConfig.forehead) {
                    isModified          = true;
                }
            }
            break;
            case 9: {
                if (defaultAdvanceConfig.narrowFace != currentAdvanceConfig.narrowFace) {
                    isModified          = true;
                }
            }
            break;

            default:
                break;
        }

        return isModified;
    }
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // Only the level and the list are written; the shared default map is rebuilt lazily after
        // unparceling. The order must match the Parcel constructor.
        out.writeInt(currentLevel);
        out.writeTypedList(advanceConfigEntities);
    }

    public static final Creator<BeautyBaseConfigEntity> CREATOR = new Creator<BeautyBaseConfigEntity>() {
        public BeautyBaseConfigEntity createFromParcel(Parcel source) {
            return new BeautyBaseConfigEntity(source);
        }

        public BeautyBaseConfigEntity[] newArray(int size) {
            return new BeautyBaseConfigEntity[size];
        }
    };

    protected BeautyBaseConfigEntity(Parcel in) {
        this.currentLevel          = in.readInt();
        // createTypedArrayList gives null when a null list was written, so advanceConfigEntities
        // can come back null.
        this.advanceConfigEntities = in.createTypedArrayList(BeautyAdvanceConfigEntity.CREATOR);
    }
}
