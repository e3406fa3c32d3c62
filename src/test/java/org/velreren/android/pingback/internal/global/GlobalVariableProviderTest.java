/*
 * Uses GlobalVariableProvider only through ContentResolver.call with the methods "set", "get" and
 * "get_de", each value carried under the Bundle key "data". A value that was set comes back from
 * get. Setting an empty string clears it, so get then returns no Bundle at all. get_de returns a
 * non-null value that is the same on a second call.
 */
package org.velreren.android.pingback.internal.global;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GlobalVariableProviderTest {

    @Test
    public void variablesAreSharedThroughTheProviderAndAnEmptyValueClearsThem() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = GlobalVariableProvider.getContentUri(context);

        Bundle value = new Bundle();
        value.putString("data", "home");
        resolver.call(uri, "set", "rpage", value);
        assertEquals("home", resolver.call(uri, "get", "rpage", null).getString("data"));

        // The same Bundle is reused; only its "data" value changes to empty.
        value.putString("data", "");
        resolver.call(uri, "set", "rpage", value);
        // The empty value removes the variable, so get yields a null Bundle rather than an empty
        // string.
        assertNull(resolver.call(uri, "get", "rpage", null));

        String de = resolver.call(uri, "get_de", null, null).getString("data");
        assertNotNull(de);
        // A second call must return the same value as the first.
        assertEquals(de, resolver.call(uri, "get_de", null, null).getString("data"));
    }
}
