/*
 * Checks that Cable.of gives a dynamic proxy when the named process is not the package's own
 * process, and the implementation itself when it is. Calls through the proxy reach that process's
 * provider, whose URI adds the part after the colon to the cable authority. A process without a
 * provider makes calls return default values.
 */
package com.iqiyi.cable;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CableTest {

    public interface Counter {
        int add(String name, int n);

        List<String> names();
    }

    public static class CounterImpl implements Counter {
        /**
         * Static, so names collect across instances, while total belongs to one instance.
         */
        static final List<String> NAMES = new ArrayList<>();
        int total;

        @Override
        public int add(String name, int n) {
            NAMES.add(name);
            total += n;
            return total;
        }

        @Override
        public List<String> names() {
            return new ArrayList<>(NAMES);
        }
    }

    @Test
    public void callsToAnotherProcessGoThroughItsProviderAndKeepOneImplementation() {
        Context context = RuntimeEnvironment.getApplication();
        Cable.init(context, null);

        Counter counter = Cable.of(Counter.class, CounterImpl.class, "com.iqiyi.wow:plugin");

        assertTrue(Proxy.isProxyClass(counter.getClass()));
        assertEquals(2, counter.add("a", 2));
        // 5 = 2 + 3: the second call saw the first call's total, so both calls reached one
        // CounterImpl instance.
        assertEquals(5, counter.add("b", 3));
        // names returns a copy of the static list, which holds a and b here.
        assertEquals(2, counter.names().size());
        assertEquals("content://com.iqiyi.wow.cable.plugin/bridge",
                CableProvider.getUri("com.iqiyi.wow:plugin").toString());
    }

    @Test
    public void callsInTheCurrentProcessUseTheImplementationItself() {
        Context context = RuntimeEnvironment.getApplication();
        Cable.init(context, null);

        Counter counter = Cable.of(Counter.class, CounterImpl.class, context.getPackageName());

        // No proxy is used in the package's own process: the object is a plain CounterImpl.
        assertFalse(Proxy.isProxyClass(counter.getClass()));
        assertEquals("content://com.iqiyi.wow.cable/bridge",
                CableProvider.getUri(context.getPackageName()).toString());
    }

    @Test
    public void callToAProcessWithoutACableGivesTheDefaultValue() {
        Cable.init(RuntimeEnvironment.getApplication(), null);

        Counter counter = Cable.of(Counter.class, CounterImpl.class, "com.iqiyi.wow:nocable");

        // With no provider for that process, the int return falls back to 0 and the List return to
        // null.
        assertEquals(0, counter.add("a", 2));
        assertEquals(null, counter.names());
    }
}
