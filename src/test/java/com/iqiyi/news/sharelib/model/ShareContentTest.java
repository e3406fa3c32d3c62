package com.iqiyi.news.sharelib.model;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareContentTest {

    /** The share senders switch on the type: an image (2) carries its path in webpageUrl, a page is 3, also after a Parcel. */
    @Test
    public void typesSurviveParcel() {
        ShareContent image = ShareContent.createImage("/sdcard/a.jpg");
        assertEquals(2, image.getShareType());
        assertEquals("/sdcard/a.jpg", image.webpageUrl);

        ShareContent page = ShareContent.createWebpage("t", "d", "http://x/1", "http://x/1.jpg", null, "u", 0);
        Parcel parcel = Parcel.obtain();
        page.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ShareContent back = ShareContent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(3, back.getShareType());
        assertEquals("http://x/1", back.webpageUrl);
        assertEquals("t", back.title);
    }
}
