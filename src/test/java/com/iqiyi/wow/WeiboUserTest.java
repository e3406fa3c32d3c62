/*
 * Checks WeiboUser.parse on JSON strings. A profile maps idstr, screen_name, gender and
 * avatar_large onto the user's fields, while an error object or text that is not JSON gives null
 * rather than throwing.
 */
package com.iqiyi.wow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Reading the profile that Weibo's users/show returns, as the Weibo sign-in hands it on. */
@RunWith(RobolectricTestRunner.class)
public class WeiboUserTest {

    @Test
    public void profileFieldsComeFromWeibosKeys() {
        WeiboUser user = WeiboUser.parse("{\"id\":123,\"idstr\":\"123\",\"screen_name\":\"wow\","
                + "\"gender\":\"f\",\"avatar_large\":\"https://img/large.jpg\",\"profile_image_url\":\"https://img/small.jpg\"}");
        // The numeric id and idstr carry the same value here; the expected value is a String,
        // matching idstr.
        assertEquals("123", user.id);
        assertEquals("wow", user.nickname);
        assertEquals("f", user.gender);
        assertEquals("https://img/large.jpg", user.avatarUrl);
    }

    @Test
    public void anAnswerWithoutAUserGivesNone() {
        assertNull(WeiboUser.parse("{\"error\":\"expired_token\"}"));
        assertNull(WeiboUser.parse("<html>"));
    }
}
