/*
 * Checks that JsonMessageProvider.parse turns a JSON push payload into a PushMessage. The check
 * covers the top-level fields, the nested contentModel settings and a receive time, and parse
 * returns null for text that is not JSON, including the empty string.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iqiyi.cpush.fgpush.msg.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push message as the default receive handler reads it. */
@RunWith(RobolectricTestRunner.class)
public class JsonMessageProviderTest {

    @Test
    public void readsTheMessageAndItsDisplaySettings() {
        // Taken before parsing, so a receiveTime at or after it shows that the time is stamped
        // during parse. The payload carries no such field.
        long before = System.currentTimeMillis();
        PushMessage message = new JsonMessageProvider().parse("{\"msgId\":12,\"newsId\":34,\"title\":\"t\","
                + "\"url\":\"wow://video\",\"viewType\":2,\"floating\":true,"
                + "\"contentModel\":{\"showInApp\":\"1\",\"showType\":\"3\",\"image\":\"i\"}}");
        assertEquals(12, message.msgId);
        assertEquals(34, message.newsId);
        assertEquals("wow://video", message.url);
        assertEquals(2, message.viewType);
        assertTrue(message.floating);
        assertEquals("1", message.contentModel.getShowInApp());
        assertEquals("3", message.contentModel.getShowType());
        assertTrue(message.receiveTime >= before);
    }

    @Test
    public void textThatIsNoJsonGivesNoMessage() {
        // Neither malformed text nor the empty string throws; each gives null.
        assertNull(new JsonMessageProvider().parse("not json"));
        assertNull(new JsonMessageProvider().parse(""));
    }
}
