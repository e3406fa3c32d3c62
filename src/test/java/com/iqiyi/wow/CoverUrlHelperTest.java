/*
 * Builds ImageEntity lists with the image helper and checks that CoverUrlHelper takes each image's
 * urlHq when it is non-empty and otherwise falls back to url. An image whose two urls are both
 * empty or null is dropped.
 */
package com.iqiyi.wow;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import venus.ImageEntity;

import static org.junit.Assert.assertEquals;

public class CoverUrlHelperTest {

    private static ImageEntity image(String url, String urlHq) {
        ImageEntity image = new ImageEntity();
        image.url = url;
        image.urlHq = urlHq;
        return image;
    }

    @Test
    public void eachCoverPrefersItsHighQualityUrlAndImagesWithoutOneAreSkipped() {
        assertEquals(Arrays.asList("hq1", "plain2"), CoverUrlHelper.getCoverUrls(Arrays.asList(
                image("plain1", "hq1"), image("", ""), image("plain2", null))));
        assertEquals("plain2", CoverUrlHelper.getFirstCoverUrl(Arrays.asList(image(null, ""), image("plain2", ""))));
        // An empty list gives an empty string, not null.
        assertEquals("", CoverUrlHelper.getFirstCoverUrl(Collections.<ImageEntity>emptyList()));
    }
}
