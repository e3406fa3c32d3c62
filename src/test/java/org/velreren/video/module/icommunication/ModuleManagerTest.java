/*
 * Checks two things in the communication layer: how ModuleManager.getModule handles a name it has
 * no module for, and the pooling of PassportExBean objects. When getModule is passed true it
 * returns null. When it is passed false it returns an object whose get returns null and whose send
 * does not throw. A bean obtained by action carries its module in the high part of the action
 * value. A released bean is handed back by the next obtain, with its fields reset.
 */
package org.velreren.video.module.icommunication;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    @Test
    public void anAbsentModuleIsNullOnlyWhenTheCallerAsksSo() {
        ModuleManager manager = ModuleManager.getInstance();
        assertNull(manager.getModule("no_such_module", true));

        // The false case is used without a null check, and this part passes only if neither call
        // throws.
        ICommunication<ModuleBean> empty = manager.getModule("no_such_module", false);
        assertNull(empty.getDataFromModule(PassportExBean.obtain(101)));
        empty.sendDataToModule(PassportExBean.obtain(315));
    }

    @Test
    public void aBeanCarriesItsModuleAndComesBackClearedOnceReleased() {
        PassportExBean bean = PassportExBean.obtain(102);
        assertEquals(PassportExBean.MODULE_PASSPORT, bean.getModule());
        assertEquals(102, bean.getAction());
        // getModule keeps the module bits and drops the action, so 0x00c00000 | 5 gives back
        // 0x00c00000.
        assertEquals(0x00c00000, PassportExBean.obtain(0x00c00000 | 5).getModule());

        bean.bundle = new Bundle();
        bean.authcookie = "cookie";
        PassportExBean.release(bean);
        PassportExBean again = PassportExBean.obtain(101);
        // assertSame shows that release returns the instance to a pool and that obtain reuses it.
        // obtain sets the new action 101 and nulls bundle and authcookie.
        assertSame(bean, again);
        assertEquals(101, again.getAction());
        assertNull(again.bundle);
        assertNull(again.authcookie);
    }
}
