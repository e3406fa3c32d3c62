/*
 * Checks that CommonParamsUtil.appendCommonParams writes the shared query parameters into the
 * StringBuilder or StringBuffer it is given and returns that same object. It must join with "&"
 * after an existing query and start one with "?" when there is none, without repeating a parameter
 * the URL already has. It also checks that UrlParamAppender form-encodes values and skips null
 * ones.
 */
package org.velreren.context.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonParamsUtilTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aBuilderIsExtendedInPlaceAndAParamTheUrlHasIsKept() {
        StringBuilder url = new StringBuilder("http://cards.example/page?app_v=9.9");
        // The cast selects the CharSequence overload.
        CharSequence result = CommonParamsUtil.appendCommonParams((CharSequence) url, app, 3);

        assertSame(url, result);
        String s = url.toString();
        assertTrue(s, s.startsWith("http://cards.example/page?app_v=9.9&app_k="));
        // app_v was already in the URL, so it must appear only once: its first and last index must
        // match.
        assertFalse(s, s.contains("app_v=9.9&app_v") || s.indexOf("app_v=") != s.lastIndexOf("app_v="));
        // Both parameters must appear, each joined with "&".
        assertTrue(s, s.contains("&qyid=") && s.contains("&secure_v=1"));

        StringBuffer buffer = new StringBuffer("http://cards.example/list");
        CommonParamsUtil.appendCommonParams(buffer, app, 31);
        assertTrue(buffer.toString(), buffer.toString().startsWith("http://cards.example/list?app_k="));
    }

    @Test
    public void appendedValuesAreEncodedAndNullsSkipped() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("layout_v", "a b&c");
        params.put("skip", null);
        // "a b&c" encodes as a+b%26c, and skip has a null value so it is left out. With no query
        // in the URL, the separator becomes "?".
        assertEquals("http://x/p?q=1&layout_v=a+b%26c", UrlParamAppender.appendParams("http://x/p?q=1", params));
        assertEquals("http://x/p?layout_v=a+b%26c", UrlParamAppender.appendParams("http://x/p", params));
    }
}
