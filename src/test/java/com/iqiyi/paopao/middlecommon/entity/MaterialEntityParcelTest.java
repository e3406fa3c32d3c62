/*
 * Checks that an AudioMaterialEntity written to a Parcel and read back through its CREATOR keeps
 * every field: those set through setters and the public gifRules and extraInfo fields.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MaterialEntityParcelTest {

    /** A music material crosses a Parcel with its base fields and its own, in the order both sides use. */
    @Test
    public void audioMaterialSurvivesParcel() {
        // Every field gets a distinct non-default value, so a field that is skipped or read into
        // the wrong slot shows up as a mismatch. The id 8123456789 is above the int maximum of
        // 2147483647, so a long cut down to int would fail.
        AudioMaterialEntity music = new AudioMaterialEntity();
        music.setCategoryName("流行");
        music.setId(8123456789L);
        music.setTopType(2);
        music.setType(5);
        music.setDescription("夏天");
        music.setCoverImg("http://127.0.0.1/c.png");
        music.setName("晴天");
        music.setMusicUrl("http://127.0.0.1/m.mp3");
        music.setCreateTime(1600000000000L);
        music.gifRules = "rules";
        music.extraInfo = "extra";

        Parcel parcel = Parcel.obtain();
        music.writeToParcel(parcel, 0);
        // The write leaves the position at the end of the data. Rewinding to 0 lets
        // createFromParcel read from the first value.
        parcel.setDataPosition(0);
        AudioMaterialEntity copy = AudioMaterialEntity.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("流行", copy.categoryName);
        assertEquals(8123456789L, copy.id);
        assertEquals(2, copy.topType);
        assertEquals(5, copy.type);
        assertEquals("夏天", copy.description);
        assertEquals("http://127.0.0.1/c.png", copy.coverImg);
        assertEquals("晴天", copy.getName());
        assertEquals("http://127.0.0.1/m.mp3", copy.getMusicUrl());
        assertEquals(1600000000000L, copy.getCreateTime());
        assertEquals("rules", copy.gifRules);
        assertEquals("extra", copy.extraInfo);
    }
}
