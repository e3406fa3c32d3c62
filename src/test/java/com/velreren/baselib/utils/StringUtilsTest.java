/*
 * Plain JUnit checks of StringUtils: rewriting URL queries, and lenient reading of query values
 * and numbers.
 */
package com.velreren.baselib.utils;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StringUtilsTest {

    @Test
    public void aParameterTheUrlHasIsReplacedAndTheFragmentKept() {
        // Insertion order matters: appendParam adds the entries in this order, as its expected URL
        // shows.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("preview_list", "[1,2]");
        params.put("rate", "4");
        // rate=2 becomes rate=4 in place, a=1 stays, the new preview_list is appended with "[1,2]"
        // percent-encoded, and #top stays last.
        assertEquals("http://x/list?rate=4&a=1&preview_list=%5B1%2C2%5D#top",
                StringUtils.appendOrReplaceUrlParameter("http://x/list?rate=2&a=1#top", params));
        assertEquals("http://x/list?preview_list=%5B1%2C2%5D&rate=4",
                StringUtils.appendParam("http://x/list", params));
    }

    @Test
    public void queriesAndNumbersAreReadLeniently() {
        assertEquals("1", StringUtils.getQueryParams("http://x/p?category_id=1&b=", "category_id"));
        assertEquals("", StringUtils.getQueryParams("a=1&b=", "b"));
        assertNull(StringUtils.getQueryParams(""));
        // "12x" is not a whole number, so the default -1 comes back.
        assertEquals(-1L, StringUtils.toLong("12x", -1));
        assertEquals(7, StringUtils.parseInt(" 7 ", 0));
        assertEquals(0.5f, StringUtils.parseFloat("abc", 0.5f), 0f);
    }
}
