/*
 * Feeds AppInitController.onFetchModules a hand-built DynamicEvent and checks where each module's
 * JSON ends up. The ugc cut-time range and feature switch land in UGCConfig, and the mini-program
 * share flag lands in the default SharedPreferences through SPKit. SPKit is initialised with the
 * Robolectric application before each call.
 */
package com.iqiyi.wow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.iqiyi.spkit.SPKit;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import venus.DynamicBean;
import venus.FeatureEntity;
import venus.UGCEntity;

@RunWith(RobolectricTestRunner.class)
public class AppInitControllerTest {

    @Test
    public void fetchedConfigIsStored() {
        SPKit.getInstance().init(RuntimeEnvironment.getApplication());
        DynamicEvent event = new DynamicEvent();
        event.data = new DynamicBean();
        event.data.data = new DynamicBean.Data();
        // A min of 3000 and a max of 60000 come back from UGCConfig as the long values that the
        // asserts expect.
        event.data.data.ugc = Collections.singletonList("{\"cutTimeRange\":{\"min\":3000,\"max\":60000}}");
        // An entry that is not JSON still leaves shareMiniProgramEnable stored as false. Reading
        // it with a default of true tells a stored false apart from a missing key.
        event.data.data.shareMiniProgram = Collections.singletonList("not json");
        event.data.data.feature = new FeatureEntity();
        event.data.data.feature.ugc = new UGCEntity();
        event.data.data.feature.ugc.enable = false;

        new AppInitController().onFetchModules(event);

        assertEquals(3000L, UGCConfig.getMinCutTime());
        assertEquals(60000L, UGCConfig.getMaxCutTime());
        assertFalse(UGCConfig.isUgcEnabled());
        assertFalse(SPKit.getInstance().getDefaultSP().getBoolean("shareMiniProgramEnable", true));
    }

    /** A mini-program entry without "enable" stores false, and the settings after it still apply. */
    @Test
    public void miniProgramEntryWithoutEnableStoresFalse() {
        SPKit.getInstance().init(RuntimeEnvironment.getApplication());
        DynamicEvent event = new DynamicEvent();
        event.data = new DynamicBean();
        event.data.data = new DynamicBean.Data();
        event.data.data.shareMiniProgram = Collections.singletonList("{}");
        // The 4000 check shows that the ugc module was still applied in the same call as the empty
        // mini-program entry.
        event.data.data.ugc = Collections.singletonList("{\"cutTimeRange\":{\"min\":4000,\"max\":50000}}");

        new AppInitController().onFetchModules(event);

        assertFalse(SPKit.getInstance().getDefaultSP().getBoolean("shareMiniProgramEnable", true));
        assertEquals(4000L, UGCConfig.getMinCutTime());
    }
}
