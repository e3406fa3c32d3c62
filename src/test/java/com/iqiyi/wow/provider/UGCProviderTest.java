/*
 * Checks that a service fetched from ApmqContext for the process named with the ":ugc" suffix runs
 * the class that its interface's ProxyTarget names. Each save appends to DraftsImpl's static list
 * and returns the list's new size.
 */
package com.iqiyi.wow.provider;

import android.app.Application;

import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.ApmqProcessUtils;
import com.iqiyi.wow.ProxyTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UGCProviderTest {

    @ProxyTarget(targetClass = DraftsImpl.class)
    public interface Drafts {
        int save(String draft);
    }

    public static class DraftsImpl implements Drafts {
        static final List<String> DRAFTS = new ArrayList<>();

        @Override
        public int save(String draft) {
            DRAFTS.add(draft);
            return DRAFTS.size();
        }
    }

    @Test
    public void callToTheUgcProcessRunsThroughItsProvider() {
        ApmqContext.init((Application) RuntimeEnvironment.getApplication());
        // DRAFTS is static and lives across tests, so it is emptied before the calls; the two
        // saves then return 1 and 2.
        DraftsImpl.DRAFTS.clear();
        Drafts drafts = ApmqContext.getService(Drafts.class, ApmqProcessUtils.getProcessWithSuffix(":ugc"));

        assertEquals(1, drafts.save("clip"));
        assertEquals(2, drafts.save("cover"));
    }
}
