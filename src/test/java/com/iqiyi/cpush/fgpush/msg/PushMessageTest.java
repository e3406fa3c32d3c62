/*
 * Checks PushMessage.createUri. Fields such as msgId are added to url as query parameters, but a
 * parameter already in url keeps its own value. title is not added. A null url gives a null Uri.
 */
package com.iqiyi.cpush.fgpush.msg;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void tapLinkCarriesTheMessageFieldsButKeepsItsOwnQueryValues() {
        PushMessage message = new PushMessage();
        message.url = "iqiyi://wow/feed?from=push&circleId=9";
        message.msgId = 5;
        message.circleId = "7";
        message.title = "hello";

        Uri uri = message.createUri();

        assertEquals("iqiyi", uri.getScheme());
        assertEquals("push", uri.getQueryParameter("from"));
        assertEquals("5", uri.getQueryParameter("msgId"));
        // circleId stays 9 from the url; the field's 7 does not replace it.
        assertEquals("9", uri.getQueryParameter("circleId"));
        assertNull(uri.getQueryParameter("title"));

        message.url = null;
        assertNull(message.createUri());
    }
}
